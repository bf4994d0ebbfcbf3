/*
 * Sets up process-wide services for the app. Before any other startup work, on Android P and
 * later, it gives each process its own WebView data directory. On creation it publishes itself
 * through a static reference and turns on library logging. It then initializes MMKV storage and
 * the Aliyun liveness-detection facade, and starts the ad SDK with the IDs from Constants.
 */
package com.calmeza.pinesource.base

import android.app.Application
import android.content.Context
import android.os.Build
import com.aliyun.aliyunface.api.ZIMFacade
import com.jihuoniao.sdk.JiHuoNiaoSDKManager
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.calmeza.pinesource.constant.Constants
import me.hgj.jetpackmvvm.base.BaseApp
import me.hgj.jetpackmvvm.ext.util.setJetpackMvvmLog

class App : BaseApp() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Application.getProcessName needs API 28, hence the version check. Tagging the
                // data directory with the process name means the app's processes do not share one
                // directory.
                WebView.setDataDirectorySuffix(Application.getProcessName())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        setJetpackMvvmLog(true)
        //mmkv初始化
        MMKV.initialize(this)
        //aliyun活体检测初始化
        ZIMFacade.install(this)
        //极获鸟SDK初始化
        val jiHuoNiaoSDKManager = JiHuoNiaoSDKManager.sharedAds()
        jiHuoNiaoSDKManager.setDebug(true)
        jiHuoNiaoSDKManager.startWithAppId(this, Constants.AD_APP_ID, Constants.AD_INCENTIVE_ID)//用自己实际分配的 Appid
    }

    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }
}
