// Stand-in for the Alipay SDK (a billing service, not rebuilt): it answers unpaid (6001, the user
// left the payment). Only a test's own call may set nextResultStatus.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> {
        val status = nextResultStatus
        nextResultStatus = UNPAID
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == UNPAID) "用户中途取消" else "")
    }

    companion object {
        const val UNPAID = "6001"
        @JvmStatic
        var nextResultStatus = UNPAID
    }
}
