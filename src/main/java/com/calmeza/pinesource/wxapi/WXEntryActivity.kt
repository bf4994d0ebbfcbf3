/*
 * Receives WeChat's callbacks. Each delivered intent, whether at creation or on reuse, goes to the
 * SDK's handleIntent, which calls back onReq or onResp, and then the activity finishes. Only a
 * successful auth response posts its code, as a String, on the default EventBus.
 * WXPayEntryActivity extends this class and swaps in its own onResp.
 */
package com.calmeza.pinesource.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calmeza.pinesource.constant.Constants
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's sign-in reply: a granted auth code is posted on EventBus for the login screen.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    /**
     * When the instance is reused, the reply arrives here instead of in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // A cancelled or denied auth, or any other response type, posts nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(resp.code)
        }
    }
}
