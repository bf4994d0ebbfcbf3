/*
 * Loads the captcha page in a JavaScript-enabled web view and exposes this activity to the page's
 * script under the name "app". When the script reports a result, the activity returns it to its
 * caller and closes.
 */
package com.calmeza.pinesource.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.constant.Constants
import com.tencent.smtt.sdk.WebView
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The captcha page. Its script calls app.vaptchaResult(status); status > 0 is passed. The result
 * goes back as RESULT_OK with the Int extra "status".
 */
class VerificationWebActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val webView = findViewById<WebView>(R.id.wv_content)
        webView.settings.javaScriptEnabled = true
        // The name "app" must match the object the page's script calls.
        webView.addJavascriptInterface(this, "app")
        webView.loadUrl(Constants.WEB_H5_HEAD + "vaptcha/")
    }

    /**
     * RESULT_OK is returned for any status, so the caller must read the "status" extra to tell
     * pass from fail.
     */
    @JavascriptInterface
    fun vaptchaResult(status: Int) {
        setResult(RESULT_OK, Intent().putExtra("status", status))
        finish()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy.
        findViewById<WebView>(R.id.wv_content).destroy()
        super.onDestroy()
    }
}
