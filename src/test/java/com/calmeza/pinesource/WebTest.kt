/*
 * Tests the web screens under Robolectric: WebActivity and the task tab's TaskFragment, both built
 * on an X5 WebView. Links are fed through the shadowed WebViewClient, and bridge methods such as
 * goAppLookvideo are called directly. Each result is observed as either the URL the web view last
 * loaded (page callbacks arrive as javascript: URLs) or the next started activity. Reward videos
 * run on the JHNRewardAd stub, whose reward fires after 15 s of looper time. The watch report
 * reaches TestBackend, which each test resets first.
 */
package com.calmeza.pinesource

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.ads.sdk.api.JHNRewardAd
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.ui.activity.home.MainActivity
import com.calmeza.pinesource.ui.activity.home.VerificationWebActivity
import com.calmeza.pinesource.ui.activity.home.WebActivity
import com.calmeza.pinesource.ui.activity.my.BindZFBActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.ui.fragment.home.TaskFragment
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * Handed to WebActivity as the "url" extra and expected as the first loaded URL.
     */
    private val page = "https://h5.portal.example/trees/#/task"

    @Before
    fun setUp() = TestBackend.reset()

    private fun start() = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", page)).setup().get()

    private val Activity.web get() = findViewById<WebView>(R.id.wv_content)

    /** Follows a link as the page would: through the web view's client. */
    private fun WebView.follow(url: String) {
        // Robolectric shadows only the platform WebView, so the wrapper's inner view is cast; any
        // other view type throws ClassCastException.
        val inner = view as android.webkit.WebView
        // The client's decision shows up either as a load in the same view or as a started
        // activity, which the tests check.
        shadowOf(inner).webViewClient.shouldOverrideUrlLoading(inner, url)
    }

    /** Watches a reward video for the task type and waits for the page's callback. */
    private fun watchVideo(watch: (String) -> Unit, web: WebView, taskType: String, callback: String): String {
        TestBackend.answer("mall-work/api/v1/tree-task/watch-tree-day-task", "null")
        watch("""{"taskType":"$taskType"}""")
        // Idling 16 s passes the stub's 15 s viewing time, so the delayed reward, complete and
        // close callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        TestBackend.waitFor { web.url.startsWith("javascript:$callback('") }
        val report = TestBackend.request("watch-tree-day-task")!!.body.readUtf8()
        // For a URL like javascript:appLookVideoOk('abc'), this yields abc, which must be
        // non-empty and equal the adId in a report with isSuccess 1.
        val serviceId = web.url.substringAfter("('").substringBefore("')")
        assertTrue(report, serviceId.isNotEmpty() && report.contains("\"adId\":\"$serviceId\"") && report.contains("\"isSuccess\":1"))
        return report
    }

    /** Starts a reward video that the viewer closes early: the report says so and the page hears no. */
    private fun closeVideoEarly(watch: (String) -> Unit, web: WebView) {
        TestBackend.fail("mall-work/api/v1/tree-task/watch-tree-day-task", "广告未观看完成")
        watch("""{"taskType":"11"}""")
        // Idling runs the posted loaded/show/expose callbacks first; close() then cancels the
        // pending reward and calls only onADClose.
        shadowOf(Looper.getMainLooper()).idle()
        JHNRewardAd.getInstance().close()
        TestBackend.waitFor { web.url == "javascript:appLookVideoNo()" }
        val report = TestBackend.request("watch-tree-day-task")!!.body.readUtf8()
        // With no reward the report carries an empty adId and isSuccess 0, and the page gets
        // appLookVideoNo.
        assertTrue(report, report.contains("\"adId\":\"\"") && report.contains("\"isSuccess\":0"))
    }

    @Test
    fun pageLoadsDialsAndGoesBack() {
        val activity = start()
        assertEquals(page, activity.web.url)
        // A tel: link starts an ACTION_VIEW activity and leaves the page loaded.
        activity.web.follow("tel:4001234567")
        assertEquals(Intent.ACTION_VIEW, nextStarted()!!.action)
        activity.web.follow("https://h5.portal.example/trees/#/detail")
        assertEquals("https://h5.portal.example/trees/#/detail", activity.web.url)
        // A link to another host opens outside the app with that URL as data, while the web view
        // stays on the detail page.
        activity.web.follow("http://other.example/page")
        assertEquals("http://other.example/page", nextStarted()!!.dataString)
        assertEquals("https://h5.portal.example/trees/#/detail", activity.web.url)
        val history = shadowOf(activity.web.view as android.webkit.WebView)
        // With history, back calls goBack once and keeps the activity. Without history, back
        // finishes it.
        history.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, history.goBackInvocations)
        assertFalse(activity.isFinishing)
        history.setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardVideoReportsTheWatch() {
        val activity = start()
        // Task type 11 must end in the appLookVideoOk callback. The tab test uses type 60, which
        // ends in appLookVideoSpeedOk.
        val report = watchVideo(activity::goAppLookvideo, activity.web, "11", "appLookVideoOk")
        assertTrue(report.contains("\"taskType\":\"11\""))
        closeVideoEarly(activity::goAppLookvideo, activity.web)
    }

    @Test
    fun failedReportTellsThePage() {
        val activity = start()
        // The video is watched to the end, yet the rejected report alone must make the page hear
        // appLookVideoNo.
        TestBackend.fail("mall-work/api/v1/tree-task/watch-tree-day-task", "重复上报")
        activity.goAppLookvideo("{}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        TestBackend.waitFor { activity.web.url == "javascript:appLookVideoNo()" }
    }

    @Test
    fun captchaResultReachesThePage() {
        val activity = start()
        // Runs twice: status 1 must reach appVaptchaOk and status 0 appVaptchaNo, each through a
        // fresh request for VerificationWebActivity's result.
        for ((status, callback) in listOf(1 to "javascript:appVaptchaOk()", 0 to "javascript:appVaptchaNo()")) {
            activity.goVaptchaApp()
            val asked = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(VerificationWebActivity::class.java.name, asked.component!!.className)
            // receiveResult delivers the answer through the activity's onActivityResult path with
            // RESULT_OK.
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("status", status))
            TestBackend.waitFor { activity.web.url == callback }
        }
    }

    @Test
    fun bridgeOpensItsScreens() {
        val activity = start()
        activity.goBind()
        assertEquals(BindZFBActivity::class.java.name, nextStarted()!!.component!!.className)
        activity.goService()
        assertEquals(ConstantsValue.WEB_WECHAT_SERVICE, nextStarted()!!.getStringExtra("url"))
        // toLogin must both start LoginActivity and finish the web screen.
        activity.toLogin()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun taskTabLoadsItsPageAndBridge() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the fragment transactions posted during setup commit, so TaskFragment is in
        // the manager.
        shadowOf(Looper.getMainLooper()).idle()
        val task = main.supportFragmentManager.fragments.filterIsInstance<TaskFragment>().single()
        // Its view made again, as on a return from the back stack
        main.supportFragmentManager.beginTransaction().detach(task).commitNow()
        main.supportFragmentManager.beginTransaction().attach(task).commitNow()
        // click() first idles 1100 ms, past the click guard, so the tab switch is not swallowed.
        click(main.findViewById(R.id.tv_tab_task))
        val web = task.requireView().findViewById<WebView>(R.id.wv_content)
        assertEquals(Constants.WEB_H5_HEAD + "trees/#/guide/2", web.url)
        web.follow(Constants.WEB_H5_HEAD + "trees/#/rank")
        assertEquals(Constants.WEB_H5_HEAD + "trees/#/rank", web.url)
        web.follow("https://other.example/page")
        assertEquals("https://other.example/page", nextStarted()!!.dataString)
        watchVideo(task::goAppLookvideo, web, "60", "appLookVideoSpeedOk")
        closeVideoEarly(task::goAppLookvideo, web)
        val history = shadowOf(web.view as android.webkit.WebView)
        history.setCanGoBack(true)
        // The web view needs focus to receive the back key that the activity dispatches.
        web.isFocusableInTouchMode = true
        web.requestFocus()
        // Both down and up are sent, and exactly one goBack must follow.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) main.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        assertEquals(1, history.goBackInvocations)
        task.toLogin()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
