package com.calmeza.pinesource.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.constant.Constants
import com.tencent.mm.opensdk.modelpay.PayReq

object PayManagerUtil {
    /**
     * Pays orderData with Alipay off the main thread; callback(true) on the main thread only when
     * Alipay reports the payment done (9000).
     */
    fun aliPay(activity: Activity, orderData: String?, callback: (Boolean) -> Unit) {
        Thread {
            val result = PayTask(activity).payV2(orderData, true)
            Handler(Looper.getMainLooper()).post { callback(result["resultStatus"] == "9000") }
        }.start()
    }

    /**
     * Hands the order to WeChat Pay; WeChat answers through wxapi.WXPayEntryActivity.
     */
    fun wxPay(activity: Activity, bean: OrderPayBean) {
        val req = PayReq()
        req.appId = bean.appid ?: Constants.WX_APP_ID
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = bean.packageValue
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.sign = bean.sign
        ThirdUseUtil.sendToWeChat(activity, req)
    }
}
