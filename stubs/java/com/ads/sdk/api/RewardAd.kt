// Stand-in for the JiHuoNiao reward-ad API (an ad service, not rebuilt): a plain reward ad that
// calls its listener in a real ad's order: loaded, show, expose, then after the viewing time
// reward (with a new service id), complete and close; or error when the SDK was not started or
// the activity is gone. close() is the viewer closing the ad early: it closes with no reward.
package com.ads.sdk.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.jihuoniao.sdk.JiHuoNiaoSDKManager
import java.util.UUID

interface RewardAd {
    interface AdListener {
        fun onADLoaded()
        fun onADExpose()
        fun onADShow()
        fun onADClick()
        fun onADReward(serviceId: String)
        fun onADComplete()
        fun onADClose()
        fun onADError(code: Int, msg: String?, info: String?)
        fun onADCached()
    }
}

class JHNRewardAd private constructor() : RewardAd {
    var userId: String? = null
    var extraInfo: String? = null
    private var closeEarly: (() -> Unit)? = null

    fun loadShowRewardAd(activity: Activity, adId: String, listener: RewardAd.AdListener) {
        val main = Handler(Looper.getMainLooper())
        if (JiHuoNiaoSDKManager.sharedAds().appId.isNullOrEmpty() || activity.isFinishing) {
            main.post { listener.onADError(-1, "ad sdk not started", adId) }
            return
        }
        main.post {
            listener.onADLoaded()
            listener.onADCached()
            listener.onADShow()
            listener.onADExpose()
        }
        val watched = Runnable {
            closeEarly = null
            listener.onADReward(UUID.randomUUID().toString().replace("-", ""))
            listener.onADComplete()
            listener.onADClose()
        }
        closeEarly = { main.removeCallbacks(watched); listener.onADClose() }
        main.postDelayed(watched, VIEWING_MILLIS)
    }

    fun close() {
        val early = closeEarly ?: return
        closeEarly = null
        early()
    }

    companion object {
        const val VIEWING_MILLIS = 15_000L
        private val instance = JHNRewardAd()

        @JvmStatic
        fun getInstance() = instance
    }
}
