/*
 * Hosts a web page in a Tencent X5 WebView and registers this activity with the page's JavaScript
 * as "app", so the page can open login, close itself, open the binding screen or customer service,
 * ask for verification and request a rewarded ad. Results go back to the page by loading
 * javascript: URLs. A verification result becomes appVaptchaOk or appVaptchaNo. An ad runs
 * goAppLookvideo, then showAd, then onADClose, then completeAdLook, then putWatchTask, and the
 * watchTask or watchTaskFail observers finish with upVideoStatus. serviceID, startTime, endTime
 * and mTaskType carry state between these steps, and each new ad overwrites them.
 */
package com.calmeza.pinesource.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ads.sdk.api.JHNRewardAd
import com.ads.sdk.api.RewardAd
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.extends_.sameSite
import com.calmeza.pinesource.ui.activity.my.BindZFBActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.ui.viewmodel.home.WebViewModel
import com.calmeza.pinesource.utils.DateTimeUtil
import com.calmeza.pinesource.utils.ThirdUseUtil
import com.calmeza.pinesource.zxd.beanzxd.AdContentBean
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity<WebViewModel>() {
    // Assigned only in onIntentResult from initView, so goVaptchaApp depends on initView having
    // run first.
    private lateinit var mLookAdResult: ActivityResultLauncher<Intent>
    // Read once from the "url" extra. When it is null, no page is loaded. It is also the second
    // origin the WebView keeps inside itself.
    private val mUrl by lazy {
        intent.getStringExtra("url")
    }
    // Cleared at the start of each showAd and set only by onADReward, so an empty value at close
    // means no reward (isSuccess 0). The same value is passed into the page's success callbacks.
    private var serviceID = ""
    // Set when the ad shows and when it closes. completeAdLook parses both values as "yyyy-MM-dd
    // HH:mm:ss".
    private var startTime = ""
    private var endTime = ""
    // Shown when an ad is requested and dismissed on show, close or error. Tapping outside does
    // not close it.
    private lateinit var dialog: LoadingPopupView

    // Chooses the success callback in upVideoStatus: "11" and "60" have their own callbacks, and
    // every other value uses appLookVideoOkOk.
    private var mTaskType = "0"

    // Steps back through the WebView history before closing the activity.
    override fun onBackPressed() {
        back()
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        dialog = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asLoading("加载中")
        // Settings, the bridge and the client are applied before the first loadUrl, so they cover
        // the first page too.
        setWebView()
        mUrl?.let { wv_content.loadUrl(it) }
        onIntentResult()
    }

    // A status above 0 calls appVaptchaOk. A missing intent or extra counts as 0 and calls
    // appVaptchaNo. If the result is not RESULT_OK, the page is never told.
    private fun onIntentResult() {
        mLookAdResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val status = result.data?.getIntExtra("status", 0) ?: 0
                    // Posted so the javascript: URL is loaded through the WebView's own queue.
                    wv_content.post {
                        if (status > 0) {
                            wv_content.loadUrl("javascript:appVaptchaOk()")
                        } else {
                            wv_content.loadUrl("javascript:appVaptchaNo()")
                        }
                    }
                }
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        val settings = wv_content.settings
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.databaseEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.textZoom = 100
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)



        //设置js能操作的类名字为app
        wv_content.addJavascriptInterface(
            this, "app"
        )

        // Handles every navigation and always returns true, so the WebView never follows a link on
        // its own. tel: opens the dialer, and URLs matching Constants.WEB_H5_HEAD or mUrl are
        // loaded here. Any other URL goes to ACTION_VIEW, and runCatching swallows a failed
        // launch.
        wv_content.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url != null && url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    true
                } else if (url != null && (sameSite(url, Constants.WEB_H5_HEAD) || sameSite(url, mUrl))) {
                    if (view != null) {
                        view.loadUrl(url)
                    }
                    true
                } else {
                    // Other sites open outside, away from the "app" bridge.
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    true
                }
            }
        }

    }

    // The WebView is destroyed before super.onDestroy runs.
    override fun onDestroy() {
        wv_content.destroy()
        super.onDestroy()
    }

    // A successful report calls upVideoStatus(0), which fires a success callback. A failed report
    // calls it with -1, which fires appLookVideoNo.
    override fun createObserver() {
        super.createObserver()
        mViewModel.watchTask.observe(this) {
            upVideoStatus(0)
        }
        mViewModel.watchTaskFail.observe(this) {
            upVideoStatus(-1)
        }
    }


    private fun back() {
        if (wv_content.canGoBack()) {
            wv_content.goBack()
        } else {
            finish()
        }
    }

    @JavascriptInterface
    fun toLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // With SINGLE_TOP, a login screen already on top is reused. finish then removes this page
        // from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * 返回上级，供js调用关闭当前页面
     */
    @JavascriptInterface
    fun goback() {
        finish()
    }

    /**
     * 跳转绑定支付宝
     */
    @JavascriptInterface
    fun goBind() {
        startActivity(Intent(this, BindZFBActivity::class.java))
    }

    /**
     * 跳转客服
     */
    @JavascriptInterface
    fun goService() {
        ThirdUseUtil.jumpWebWechatService(this, true)
    }

    /**
     * 唤起验证码
     */
    @JavascriptInterface
    fun goVaptchaApp() {
        // The result arrives in the callback registered in onIntentResult.
        mLookAdResult.launch(Intent(this, VerificationWebActivity::class.java))
    }

    /**
     * 唤起看广告
     */
    @JavascriptInterface
    fun goAppLookvideo(content: String) {
        // Runs on the UI thread because it shows a popup and starts the ad. A missing taskType
        // defaults to "0". For example, {"taskType":"60"} later fires appLookVideoSpeedOk.
        runOnUiThread {
            dialog.show()
            val bean = Gson().fromJson(content, AdContentBean::class.java)
            if (bean.taskType == null) {
                bean.taskType = "0"
            }
            mTaskType = bean.taskType
            showAd(bean)
        }
    }

    /**
     * 调起广告
     */
    private fun showAd(dataBean: AdContentBean) {
        // Reset here so a reward id from an earlier ad cannot count as success for this one.
        serviceID = ""
        dataBean.remark = Constants.AD_APP_ID
        dataBean.memberId = MMKV.defaultMMKV()?.getString("userId", null)
        val rewardAd = JHNRewardAd.getInstance()
        rewardAd.userId = MMKV.defaultMMKV()?.getString("userId", null)
        // The request bean is sent to the ad SDK as JSON. It carries the app id and the stored
        // userId, which may be null.
        rewardAd.extraInfo = Gson().toJson(dataBean)
        rewardAd.loadShowRewardAd(this, "YOUR_REWARD_AD_ID", object : RewardAd.AdListener {
            override fun onADLoaded() {}
            override fun onADExpose() {}
            override fun onADShow() {
                dialog.dismiss()
                startTime = DateTimeUtil.getCurrentTime()
            }

            override fun onADClick() {}
            override fun onADReward(serviceId: String) {
                serviceID = serviceId
            }

            override fun onADComplete() {}
            override fun onADClose() {
                dialog.dismiss()
                endTime = DateTimeUtil.getCurrentTime()
                // sourceType is always "1". isSuccess is 1 only when onADReward ran before the
                // close.
                completeAdLook(dataBean.taskType, "1", if (serviceID.isEmpty()) 0 else 1)
            }

            override fun onADError(code: Int, msg: String?, info: String?) {
                dialog.dismiss()
                // After an ad error there is no server report, and the page is told directly that
                // the ad failed.
                upVideoStatus(-1)
            }

            override fun onADCached() {}
        })
    }

    /**
     * 完成视频任务
     */
    private fun completeAdLook(taskType: String, sourceType: String, isSuccess: Int) {
        val bean = AdContentBean()
        bean.adFrom = sourceType
        bean.adId = serviceID
        // Both adId and orderNo carry the reward id, which is empty when no reward was granted.
        bean.orderNo = serviceID
        bean.endTime = endTime
        bean.isSuccess = isSuccess
        bean.startTime = startTime
        bean.taskType = taskType
        // The end stamp minus the start stamp; for 12:00:00 and 12:00:30 it is the 30-second gap
        // in DateTimeUtil's units.
        bean.watchTime =
            DateTimeUtil.dateTimeStamp(endTime, "yyyy-MM-dd HH:mm:ss") - DateTimeUtil.dateTimeStamp(
                startTime, "yyyy-MM-dd HH:mm:ss"
            )
        // The report is posted to the main looper before calling the view model.
        Handler(Looper.getMainLooper()).post {
            mViewModel.putWatchTask(bean)
        }
    }

    /**
     * 更新视频状态
     */
    private fun upVideoStatus(status: Int?) {
        wv_content.post {
            // A null status or any value other than -1 counts as success.
            if (status == null || status != -1) {
                if (mTaskType == "11") {//回调更新普通任务任务完成
                    wv_content.loadUrl("javascript:appLookVideoOk('$serviceID')")
                } else if (mTaskType == "60") {//极速金币完成回调
                    wv_content.loadUrl("javascript:appLookVideoSpeedOk('$serviceID')")
                } else {
                    wv_content.loadUrl("javascript:appLookVideoOkOk('$serviceID')")
                }
            } else {
                wv_content.loadUrl("javascript:appLookVideoNo()")
            }
        }
    }
}
