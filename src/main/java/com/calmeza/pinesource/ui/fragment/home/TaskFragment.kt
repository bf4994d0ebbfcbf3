/*
 * Hosts a web page in a Tencent WebView that calls back into the app through a JavaScript bridge
 * named "app", and reports the outcome of rewarded video ads back to that page. The page starts an
 * ad with goAppLookvideo, which shows a loading popup and has JHNRewardAd load and show it,
 * recording the start time and the reward id. On close, completeAdLook builds a result record and
 * posts it to the view model, whose watchTask and watchTaskFail results drive upVideoStatus to
 * call a page script function. serviceID, startTime, endTime and mTaskType are fragment fields
 * rewritten for each ad, so overlapping ads would share them.
 */
package com.calmeza.pinesource.ui.fragment.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import androidx.activity.OnBackPressedCallback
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
import com.calmeza.pinesource.base.BaseFragment
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.extends_.sameSite
import com.calmeza.pinesource.ui.activity.my.BindZFBActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.ui.viewmodel.home.WebViewModel
import com.calmeza.pinesource.utils.DateTimeUtil
import com.calmeza.pinesource.utils.ThirdUseUtil
import com.calmeza.pinesource.zxd.beanzxd.AdContentBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskFragment : BaseFragment<WebViewModel>() {

    private var serviceID = ""
    private var startTime = ""
    private var endTime = ""
    private lateinit var dialog: LoadingPopupView
    /**
     * Defaults to "0" and is replaced by each ad request; upVideoStatus reads it to pick the page
     * callback: "11" gives appLookVideoOk, "60" gives appLookVideoSpeedOk, anything else gives
     * appLookVideoOkOk.
     */
    private var mTaskType = "0"

    /**
     * Created disabled, so the dispatcher skips it until its isEnabled is set to true.
     */
    private val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                Log.i("aaaaaaaaaa", "111111111111")
                back()
            }
        }
    }


     /**
      * Steps back one page in the web history and does nothing when there is none; requireView
      * throws if the fragment has no view yet.
      */
     internal fun back() {
        if (requireView().findViewById<WebView>(R.id.wv_content).canGoBack()) {
            requireView().findViewById<WebView>(R.id.wv_content).goBack()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Touching outside cannot close the popup; onADShow or onADError dismisses it.
        dialog = XPopup.Builder(mActivity).dismissOnTouchOutside(false).asLoading("加载中")
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Added without a lifecycle owner, so the callback stays with the dispatcher until it is
        // removed.
        requireActivity().onBackPressedDispatcher.addCallback(
            mBackPressedCallback
        )

        requireView().findViewById<WebView>(R.id.wv_content).setOnKeyListener(object :
            View.OnKeyListener {
            // Consumes the back key only while the page has history, going back once on its key
            // down; otherwise returns false so the activity handles it.
            override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<WebView>(R.id.wv_content).canGoBack()) {
                    if (keyEvent?.action == KeyEvent.ACTION_DOWN) mActivity.runOnUiThread {
                        requireView().findViewById<WebView>(R.id.wv_content).goBack()
                    }
                    return true
                }
                return false
            }

        })

        setWebView()

    }

     /**
      * Loads the guide page at trees/#/guide/2 under the H5 base address.
      */
     fun setLoadView() {

        if(requireView().findViewById<WebView>(R.id.wv_content)!=null) {

            requireView().findViewById<WebView>(R.id.wv_content).loadUrl(Constants.WEB_H5_HEAD + "trees/#/guide/2")
        }
    }



    /**
     * A successful upload of the watch record reports status 0 to the page; a failed one reports
     * -1.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.watchTask.observe(this) {
            upVideoStatus(0)
        }

        mViewModel.watchTaskFail.observe(this) {
            upVideoStatus(-1)
        }
    }

    private fun setWebView() {


        val webSettings = requireView().findViewById<WebView>(R.id.wv_content).settings
        webSettings.javaScriptEnabled = true
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)//不使用缓存
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小   加载的页面集中屏幕宽度 缩放至屏幕的大小
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.setDatabaseEnabled(true) //开启 database storage API 功能
        webSettings.allowContentAccess = true// 启用或禁止WebView访问内容URL
        webSettings.allowFileAccess = true //设置是否允许WebView使用File协议
        webSettings.textZoom = 100 //重置 WebView 中文本的缩放倍数
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        // Page script can reach this fragment's @JavascriptInterface methods as window.app;
        // methods without the annotation are not exposed.
        requireView().findViewById<WebView>(R.id.wv_content).addJavascriptInterface(this, "app")
        requireView().findViewById<WebView>(R.id.wv_content).webViewClient = object :
            WebViewClient() {
            // tel: links open the dialer, same-site links load in place, and other links go to an
            // outside app, where runCatching swallows the error if none can open them; every
            // branch returns true, so the WebView never loads a URL itself.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return if (url != null && url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    true
                } else if (url != null && isAppPage(url)) {
                    webView?.loadUrl(url)
                    true
                } else {
                    if (url != null) {
                        runCatching {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                    true
                }


            }

        }


    }

    /**
     * Same-site means sameSite matches the URL against the H5 base address.
     */
    private fun isAppPage(url: String): Boolean {
        return sameSite(url, Constants.WEB_H5_HEAD)
    }

    /**
     * SINGLE_TOP reuses the login screen when it is already on top instead of stacking a new one.
     */
    @JavascriptInterface
    fun toLogin() {
        var intent = Intent(mActivity, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)

    }

    @JavascriptInterface
    fun goBind() {
        startActivity(Intent(mActivity, BindZFBActivity::class.java))
    }


    @JavascriptInterface
    fun goService() {
        ThirdUseUtil.jumpWebWechatService(mActivity, true)
    }

    /**
     * Bridge calls arrive off the main thread, so the popup and ad work run on the UI thread; a
     * payload such as {"taskType":"60"} sets mTaskType to "60" and ends in appLookVideoSpeedOk,
     * while a missing taskType becomes "0".
     */
    @JavascriptInterface
    fun goAppLookvideo(content: String) {

        mActivity.runOnUiThread {

            dialog.show()
            val dataBean = Gson().fromJson(content, AdContentBean::class.java)
            if (dataBean.taskType == null) {
                dataBean.taskType = "0";
            }
            mTaskType = dataBean.taskType
            showAd(dataBean)


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBean: String) {

    }

    /**
     * Clearing serviceID first keeps a previous ad's reward id from counting for this one.
     */
    private fun showAd(dataBean: AdContentBean) {
        serviceID = ""
        dataBean.remark = Constants.AD_APP_ID
        // memberId is null when no user id is stored, and is passed on as is.
        var memberId = MMKV.defaultMMKV()?.getString("userId", null)

        dataBean.memberId = memberId
        var jhnRewardAd = JHNRewardAd.getInstance()
        jhnRewardAd.userId = memberId
        // The whole request bean, with app id and member id added, is serialised into the ad's
        // extra info.
        jhnRewardAd.extraInfo = Gson().toJson(dataBean)
        jhnRewardAd.loadShowRewardAd(mActivity, "98th6kj7xrs4", object : RewardAd.AdListener {
            override fun onADLoaded() {

            }

            override fun onADShow() {
                dialog.dismiss()
                startTime = DateTimeUtil.getCurrentTime()
            }

            override fun onADExpose() {

            }

            override fun onADClick() {

            }

            // Reported as a success only when onADReward gave this ad its id; the id is cleared
            // when each ad starts.
            override fun onADClose() {
                endTime = DateTimeUtil.getCurrentTime()
                completeAdLook(dataBean.taskType, "1", if (serviceID.isEmpty()) 0 else 1)
            }

            override fun onADReward(serviceID: String) {
                this@TaskFragment.serviceID = serviceID
            }

            override fun onADComplete() {

            }

            override fun onADCached() {

            }

            // Errors skip the view model and report failure to the page at once.
            override fun onADError(errorCode: Int, errorMsg: String?, extra: String?) {
                dialog.dismiss()
                upVideoStatus(-1)
            }
        })

    }


    /**
     * adId and orderNo both take the reward id, so both are empty when no reward came. watchTime
     * is the end stamp minus the start stamp, both parsed with the pattern yyyy-MM-dd HH:mm:ss, so
     * 12:00:00 to 12:00:30 gives the difference of those two stamps.
     */
    private fun completeAdLook(taskType: String, sourceType: String, isSuccess: Int) {
        val adBean = AdContentBean()
        adBean.adFrom = sourceType
        adBean.adId = serviceID
        adBean.orderNo = serviceID
        adBean.endTime = endTime
        adBean.setIsSuccess(isSuccess)
        adBean.startTime = startTime
        adBean.taskType = taskType
        adBean.watchTime = (DateTimeUtil.dateTimeStamp(endTime, "yyyy-MM-dd HH:mm:ss") - DateTimeUtil.dateTimeStamp(startTime, "yyyy-MM-dd HH:mm:ss"))


        // Posting to the main looper makes putWatchTask run on the main thread, whatever thread
        // the close callback used.
        Handler(Looper.getMainLooper()).post {
            mViewModel.putWatchTask(adBean)
        }

    }


    /**
     * Null or any status other than -1 counts as success. The reward id is placed inside single
     * quotes in the script, and the work is posted to the WebView's queue so it runs on its
     * thread.
     */
    private fun upVideoStatus(status: Int?) {

        requireView().findViewById<WebView>(R.id.wv_content).post {
            if (status == null || status != -1) {

                if (mTaskType == "11") {
                    requireView().findViewById<WebView>(R.id.wv_content)
                        .loadUrl("javascript:appLookVideoOk('$serviceID')")

                } else if (mTaskType == "60") {

                    requireView().findViewById<WebView>(R.id.wv_content)
                        .loadUrl("javascript:appLookVideoSpeedOk('$serviceID')")
                } else {
                    requireView().findViewById<WebView>(R.id.wv_content)
                        .loadUrl("javascript:appLookVideoOkOk('$serviceID')")
                }
            } else {
                requireView().findViewById<WebView>(R.id.wv_content)
                    .loadUrl("javascript:appLookVideoNo()")
            }

        }

    }

    /**
     * The layout must contain the WebView wv_content that every method here looks up.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_task
    }
}
