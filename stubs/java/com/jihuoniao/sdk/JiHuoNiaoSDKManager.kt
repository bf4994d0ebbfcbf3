// Stand-in for the JiHuoNiao ad SDK (an ad service, not rebuilt): keeps the app id it was started
// with, so that reward ads can be shown only after start.
package com.jihuoniao.sdk

import android.content.Context

class JiHuoNiaoSDKManager private constructor() {
    var appId: String? = null
        private set
    var debug = false
        private set

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun startWithAppId(context: Context, appId: String, incentiveId: String) {
        this.appId = appId
    }

    companion object {
        private val instance = JiHuoNiaoSDKManager()

        @JvmStatic
        fun sharedAds() = instance
    }
}
