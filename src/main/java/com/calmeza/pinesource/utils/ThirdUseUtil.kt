package com.calmeza.pinesource.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.ui.activity.home.WebActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object ThirdUseUtil {
    /**
     * Asks WeChat for a sign-in code; WeChat answers through wxapi.WXEntryActivity.
     */
    fun weChatLogin(activity: Activity) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "pinesource_login"
        sendToWeChat(activity, req)
    }

    /**
     * Sends req to WeChat, or tells the user that WeChat is not installed.
     */
    fun sendToWeChat(activity: Activity, req: BaseReq) {
        val api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true)
        api.registerApp(Constants.WX_APP_ID)
        if (!api.isWXAppInstalled || !api.sendReq(req)) {
            activity.showToast("您还未安装微信客户端")
        }
    }

    /**
     * Opens the WeChat customer-service page: inside the app, or else in an outside app.
     */
    fun jumpWebWechatService(context: Context, inApp: Boolean) {
        if (inApp) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", ConstantsValue.WEB_WECHAT_SERVICE))
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ConstantsValue.WEB_WECHAT_SERVICE)))
        }
    }
}
