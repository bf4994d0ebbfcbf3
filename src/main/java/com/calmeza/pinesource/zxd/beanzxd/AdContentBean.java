/*
 * Keeps one ad-watch record in private fields, each with a getter and a setter and no logic.
 * WebViewModel.putWatchTask sends an instance to the API and posts the same instance back on
 * success.
 */
package com.calmeza.pinesource.zxd.beanzxd;

/**
 * A reward-video task from the H5 page, and the watch report sent back for it.
 */
public class AdContentBean {
    /**
     * The String fields start as null until a setter or deserialization fills them.
     */
    private String taskType;
    private String remark;
    private String memberId;
    private String adFrom;
    private String adId;
    private String orderNo;
    private String startTime;
    private String endTime;
    /**
     * This field is a primitive long, so a record whose watch time is never set carries 0 rather
     * than null.
     */
    private long watchTime;
    /**
     * This is an int flag rather than a boolean. It reads 0 until setIsSuccess is called, so an
     * unset record looks like an unsuccessful one.
     */
    private int isSuccess;

    public String getTaskType() { return taskType; }
    public void setTaskType(String taskType) { this.taskType = taskType; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getAdFrom() { return adFrom; }
    public void setAdFrom(String adFrom) { this.adFrom = adFrom; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getWatchTime() { return watchTime; }
    public void setWatchTime(long watchTime) { this.watchTime = watchTime; }
    public int getIsSuccess() { return isSuccess; }
    public void setIsSuccess(int isSuccess) { this.isSuccess = isSuccess; }
}
