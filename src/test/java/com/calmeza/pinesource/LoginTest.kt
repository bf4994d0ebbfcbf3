/*
 * Robolectric tests of LoginActivity against TestBackend. They cover sending the SMS code and its
 * countdown, the input checks that block the token request, and SMS login down both auth branches.
 * They also cover WeChat login through a reply sent into WXEntryActivity, the agreement links, and
 * the explaining dialog shown when location is denied. PlaceGeocoder shadows the platform
 * Geocoder, so one test can hand the activity a fixed address.
 */
package com.calmeza.pinesource

import android.Manifest
import android.content.ContextWrapper
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.widget.CheckBox
import android.widget.TextView
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.extends_.getFromMMKV
import com.calmeza.pinesource.ui.activity.home.WebActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The platform geocoder, answering the place a test gives. */
@Implements(Geocoder::class)
class PlaceGeocoder {
    /**
     * Every lookup returns the one address the test set, whatever the coordinates or maxResults.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOf(address)

    companion object {
        // lateinit, so a lookup before a test assigns it throws; only the county test installs
        // this shadow and sets it.
        lateinit var address: Address
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * The token path, used both to look up the login request and to count how often it was sent.
     */
    private val tokenPath = "earth-auth/oauth/token"

    @Before
    fun setUp() {
        TestBackend.reset()
        // Granted before each start so LoginActivity can ask for a location;
        // deniedLocationExplainsThePermission denies the fine one itself.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * setup drives the activity through create, start and resume, so its start-up permission
     * checks and requests run.
     */
    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Sets the fields directly through TextView without simulated typing; the checkbox decides the
     * agreement check.
     */
    private fun LoginActivity.fill(phone: String, code: String, agreed: Boolean) {
        findViewById<TextView>(R.id.et_phone).text = phone
        findViewById<TextView>(R.id.et_msm_code).text = code
        findViewById<CheckBox>(R.id.cb_agreement).isChecked = agreed
    }

    /**
     * Scripts the token reply and one auth-info reply per argument, in order, then submits valid
     * input. A second state answers the re-read that LonginViewModel.toAuthInfo starts after
     * binding.
     */
    private fun LoginActivity.signIn(vararg authStates: String) {
        TestBackend.answer(tokenPath, """{"access_token":"tk-1","memberId":"1001"}""")
        TestBackend.answer("mall-shop/app-api/v1/members/auth-info", *authStates)
        fill("13800000001", "123456", true)
        click(findViewById(R.id.btn_login))
    }

    @Test
    fun smsCodeNeedsPhoneThenCountsDown() {
        val activity = start()
        val button = activity.findViewById<TextView>(R.id.tv_sms_code)
        // With an empty phone, the click stops at the check and nothing is sent.
        click(button)
        assertEquals("请填写手机号", toast())
        // A body of null is enough for the request helper to call the success branch.
        TestBackend.answer("earth-auth/oauth/login-sms-code", "null")
        // An empty code and an unticked agreement do not block sending the SMS code.
        activity.fill("13800000001", "", false)
        click(button)
        // The button becomes disabled only in the success path, so waiting on it means the
        // countdown has started.
        TestBackend.waitFor { !button.isEnabled }
        // The form body carries only the phone number.
        assertEquals("phoneNumber=13800000001", TestBackend.request("login-sms-code")!!.body.readUtf8())
        // The countdown starts from 60 seconds.
        assertEquals("重新获取(60s)", button.text.toString())
    }

    @Test
    fun wrongInputGivesItsToastAndSendsNothing() {
        val activity = start()
        // Each case breaks one rule while the agreement is ticked, so its own message is the one
        // shown: empty phone, 7-digit phone, empty code, 3-digit code.
        val cases = listOf(
            Triple("", "123456", "请填写手机号"), Triple("1380000", "123456", "请输入11位手机号"),
            Triple("13800000001", "", "请填写验证码"), Triple("13800000001", "123", "请输入6位验证码")
        )
        for ((phone, code, message) in cases) {
            activity.fill(phone, code, true)
            click(activity.findViewById(R.id.btn_login))
            assertEquals(message, toast())
        }
        // Valid phone and code, but the agreement is unticked.
        activity.fill("13800000001", "123456", false)
        click(activity.findViewById(R.id.btn_login))
        assertEquals("请阅读并同意平台协议", toast())
        // None of the five attempts reached the token endpoint.
        assertNull(TestBackend.request(tokenPath))
    }

    @Test
    fun authorizedLoginStoresTokenAndCloses() {
        val activity = start()
        // With isAuth 1 the activity finishes without any location having been set up in this
        // test.
        activity.signIn("""{"isAuth":1}""")
        TestBackend.waitFor { activity.isFinishing }
        assertEquals("登录成功", toast())
        // The token and member id come from the token answer through the MMKV writes in
        // LonginViewModel's login.
        assertEquals("tk-1", getFromMMKV<String>("token"))
        assertEquals("1001", getFromMMKV<String>("userId"))
        // The form begins with grant type, mobile and code, in that order.
        assertTrue(TestBackend.request(tokenPath)!!.body.readUtf8().startsWith("grant_type=sms_code&mobile=13800000001&code=123456"))
        // its own "" broadcast is no WeChat code
        assertEquals(1, TestBackend.requests.count { it.path!!.endsWith(tokenPath) })
    }

    @Test
    @Config(shadows = [PlaceGeocoder::class])
    fun unauthorizedLoginBindsTheCountyOfTheLocation() {
        // A GPS last-known fix gives the activity its location, and PlaceGeocoder turns that fix
        // into the address.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.16 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // Only locality and postal code are set; the binding request must carry them as city and
        // cityCode.
        PlaceGeocoder.address = Address(Locale.CHINA).apply { locality = "杭州市"; postalCode = "330100" }
        TestBackend.answer("mall-shop/app-api/v1/members/binding-county", "null")
        val activity = start()
        // The first auth-info answer, isAuth 0, starts the county binding. The second, fetched by
        // getAuthInfo after the binding succeeds, reports 1 and lets the activity finish.
        activity.signIn("""{"isAuth":0}""", """{"isAuth":1}""")
        TestBackend.waitFor { activity.isFinishing }
        val sent = TestBackend.request("binding-county")!!.body.readUtf8()
        // This body is JSON, unlike the form-encoded token request.
        assertTrue(sent, sent.contains("\"city\":\"杭州市\"") && sent.contains("\"cityCode\":\"330100\""))
    }

    @Test
    fun unauthorizedLoginWithoutLocationDropsTheToken() {
        val activity = start()
        // No location is set here, so the unauthorized branch has nothing to bind.
        activity.signIn("""{"isAuth":0}""")
        // Waits until auth-info was requested and the stored token has been removed again.
        TestBackend.waitFor { TestBackend.request("auth-info") != null && getFromMMKV<String>("token") == null }
        assertEquals("定位失败，请设置定位权限并打开wifi重试", toast())
        // The activity stays open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun weChatReplyLogsIn() {
        val activity = start()
        // Without the agreement ticked, the WeChat button stops at the agreement check.
        click(activity.findViewById(R.id.img_wechat_login))
        assertEquals("请阅读并同意平台协议", toast())
        activity.fill("", "", true)
        // With the agreement ticked, the click reaches ThirdUseUtil.sendToWeChat, which finds no
        // WeChat app here and toasts.
        click(activity.findViewById(R.id.img_wechat_login))
        assertEquals("您还未安装微信客户端", toast())
        // WeChat answers through the app's wxapi entry
        TestBackend.answer(tokenPath, """{"access_token":"tk-wx","memberId":"1001"}""")
        TestBackend.answer("mall-shop/app-api/v1/members/auth-info", """{"isAuth":1}""")
        val reply = android.os.Bundle()
        // errCode 0 is ERR_OK, the only case in which WXEntryActivity posts the code.
        SendAuth.Resp().apply { code = "WX-CODE"; errCode = 0 }.toBundle(reply)
        // The sending context reports WeChat's package name as its own.
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXEntryActivity::class.java.name; bundle = reply
        })
        // Adds the SDK token extra to the captured intent before it is delivered.
        val started = nextStarted()!!.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // Delivery runs WXEntryActivity's handle, posts the code on EventBus and so starts a
        // wechat-grant login through goWeChatLogin.
        Robolectric.buildActivity(WXEntryActivity::class.java, started).setup()
        TestBackend.waitFor { activity.isFinishing }
        // The wechat grant sends no mobile field, so code follows grant_type directly.
        assertTrue(TestBackend.request(tokenPath)!!.body.readUtf8().startsWith("grant_type=wechat&code=WX-CODE"))
    }

    @Test
    fun linksOpenTheirPages() {
        val activity = start()
        // Each of these three views must open WebActivity with its page in the url extra.
        val pages = mapOf(R.id.ll_register to Constants.WEB_REGISTER, R.id.tv_agreement to "http://portal.example/reg/license.html",
            R.id.tv_user_agreement to "http://portal.example/reg/user_agreement.html")
        for ((id, url) in pages) {
            click(activity.findViewById(id))
            // nextStarted takes the intent off the queue, so each loop pass reads the start caused
            // by its own click.
            val intent: Intent = nextStarted()!!
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
    }

    @Test
    fun deniedLocationExplainsThePermission() {
        // Denying only the fine permission is enough for start-up to show the explaining dialog.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The message must mention location.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.contains("定位"))
    }
}
