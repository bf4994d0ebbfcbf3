/*
 * Loads home-screen data from NetworkApi.apiService and hands results to observers through
 * LiveData. queryConfigs copies chosen config values into the shared ConstantsValue fields before
 * publishing the bean, so code reading those fields sees them once configs fires. Each request
 * shows the loading text and toasts the error message on failure.
 */
package com.calmeza.pinesource.ui.viewmodel.home

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.ConfigsBean
import com.calmeza.pinesource.bean.MainBean
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.utils.GetPhoneParamUtil
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   首页，请求数据统一管理
 */
class MainViewModel :BaseViewModel(){
    /*
      查询一些配置项
     */
    var configs: MutableLiveData<ConfigsBean> = MutableLiveData()

    fun queryConfigs(){
        request(
            { NetworkApi.apiService.queryConfigs() },
            {
                // A null configVal becomes an empty string, so the shared fields never hold null.
                ConstantsValue.greenSwitchWelfareValue = it.green_switch_welfare.configVal?:""
                // These two store the whole config entry, not its configVal.
                ConstantsValue.REAL_FACE_STATE = it.app_real_name_face
                ConstantsValue.REAL_FACE_STATE_SPEED = it.maker_app_real_name_face
                ConstantsValue.BIND_ZHI_TEXT = it.app_withdraw_deposit_txt.configVal?:""//体现支付宝标题
                // A null count falls back to "10" rather than empty.
                ConstantsValue.REAL_NAME = it.real_name_in_num.configVal?:"10"//认证还剩多少次
                ConstantsValue.REAL_NAME_REMARK = it.real_name_txt.configVal?:""//认证提示语
                ConstantsValue.REAL_PAY_OPEN = it.wechat_pay_open_real.configVal?:""//真人认证，0->不支持  1->支持
                ConstantsValue.GOODS_PAY_OPEN = it.wechat_pay_open_good.configVal?:""
                // Posted after the ConstantsValue writes, so an observer reacting to configs reads
                // the updated shared values.
                configs.postValue(it)
            },
            {
                appContext.showToast(it.errorMsg)
            },true,"加载中..."
        )
    }

    /*
        请求启动页面
     */
    var startPhoto: MutableLiveData<MainBean> = MutableLiveData()

    fun queryStartPhoto(){
        request(
            { NetworkApi.apiService.queryStartPhoto() },
            {
                startPhoto.postValue(it)
            },
            {
                appContext.showToast(it.errorMsg)
            },true,"加载中..."
        )
    }


    /*
        保存手机信息
     */
    fun savePhoneInfo(){
        request(
            {
                // The fourth and fifth arguments pack several Build values into one string with
                // "&label" separators, e.g. manufacturer M and product P give "M&产品名P&品牌…".
                NetworkApi.apiService.savePhoneInfo(
                    (Build.HOST)
                    ,
                    GetPhoneParamUtil.getMacAddress
                    , Build.VERSION.RELEASE, (Build.ID + "&手机系统"
                    + GetPhoneParamUtil.getResourcesName
                    ), Build.MANUFACTURER + "&产品名" + Build.PRODUCT + "&品牌" + Build.BRAND + "&手机型号" + Build.MODEL
                            + "&设备名" + Build.DEVICE + "&硬件名" + Build.HARDWARE
                )},
            {

            },
            { appContext.showToast(it.errorMsg)},
            true, "加载中..."
        )
    }

}
