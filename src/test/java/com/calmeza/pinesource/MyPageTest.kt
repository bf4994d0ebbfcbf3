/*
 * Robolectric tests of MyFragment inside MainActivity, each scripting TestBackend with answers
 * under the shared mall-shop prefix. openMy stores a token and answers the member, order-count,
 * menu, popup and speed-status requests. It then opens the My tab and waits for the popup, so any
 * later dialog sits above it. The tests cover the logged-out state, the figures and badges drawn
 * from those answers, and the page or screen each item opens. They also cover the clipboard,
 * agent, distribution, sun-code and logout actions, and the real-name and speed-edition payment
 * flows down to the real-information form.
 */
package com.calmeza.pinesource

import android.Manifest
import android.content.ClipboardManager
import android.content.ContextWrapper
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.getFromMMKV
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.ui.activity.goods.ShopAddressActivity
import com.calmeza.pinesource.ui.activity.home.MainActivity
import com.calmeza.pinesource.ui.activity.my.OrderListActivity
import com.calmeza.pinesource.ui.activity.task.ChooseRealTypeActivity
import com.calmeza.pinesource.ui.activity.task.ChooseSpeedTypeActivity
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.calmeza.pinesource.ui.activity.user.UserInfoActivity
import com.calmeza.pinesource.ui.fragment.home.MyFragment
import com.calmeza.pinesource.wxapi.WXPayEntryActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    /**
     * The prefix of the mall-shop paths these tests script.
     */
    private val m = "mall-shop/app-api/v1/"
    /**
     * Assigned by openMy or by the logged-out test before any view lookup.
     */
    private lateinit var my: MyFragment

    @Before
    fun setUp() {
        TestBackend.reset()
        // Granted before each test so these flows do not stop at permission prompts.
        grant(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Looks inside the fragment's current view; requireView throws if no view exists.
     */
    private fun view(id: Int): View = my.requireView().findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** A view of the newest showing dialog that has it. */
    private fun <T : View> dialogView(id: Int): T =
        ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOf { it.findViewById<T>(id) }

    /**
     * dialogView throws while no showing dialog has the id, so runCatching turns that into false
     * and waitFor keeps polling.
     */
    private fun waitDialog(id: Int, text: String) =
        TestBackend.waitFor { runCatching { dialogView<TextView>(id).text.toString() == text }.getOrDefault(false) }

    /**
     * Peeks without removing the intent, so nextStarted or startedPage can still read it
     * afterwards.
     */
    private fun waitStarted() = TestBackend.waitFor { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }

    /**
     * Waits for the form with an empty ID field, fills a name and an 18-digit ID number, submits,
     * and waits for the next activity start.
     */
    private fun submitRealInformation() {
        waitDialog(R.id.et_id_card, "")
        dialogView<TextView>(R.id.et_name).text = "张三"
        dialogView<TextView>(R.id.et_id_card).text = "330106199001011234"
        click(dialogView(R.id.btn_submit))
        waitStarted()
    }

    /**
     * Takes the next started intent off the queue and returns its url extra; the !! fails the test
     * if nothing was started.
     */
    private fun startedPage(): String? = nextStarted()!!.getStringExtra("url")

    /**
     * The default speed status has isSwitch 1, memberIsShow 1 and userStatus 0.
     * openedSpeedEditionGoesToItsPage passes userStatus 2 without isSwitch instead.
     */
    private fun openMy(speed: String = """{"isSwitch":"1","memberIsShow":"1","userStatus":"0","jumpLink":"https://h5.portal.example/speed/#/home/"}""") {
        // The token alone makes the page show the member, and it is appended to the H5 addresses
        // these tests expect.
        setToMMKV("tk", "token")
        // A reward of 12.349 is later shown as 12.34, so amounts are cut to two places rather than
        // rounded; 30, 0.5 and 5 gain two decimals.
        TestBackend.answer(m + "members/me", """{"umsMember":{"id":"1001","nickName":"松林老张","userName":"张三","isAuth":0},"reward":12.349,"welfare":30,"green":0.5,"dedication":5}""")
        // 150 exceeds 99 and shows as 99+ on the take badge, 7 shows on the deliver badge, and 0
        // leaves the pay badge invisible.
        TestBackend.answer(m + "orders/size", """{"status101":0,"status301":7,"status401":150}""")
        // The menu names label the entries checked later; the third item carries status 1.
        TestBackend.answer(m + "members/getMenu", """[{"name":"加盟中心"},{"name":"分销中心"},{"name":"太阳码","status":1}]""")
        TestBackend.answer(m + "members/popupWindow", """{"status":true,"value":"新人奖励已到账"}""")
        TestBackend.answer(m + "extreme-speed-real-name/user-status", speed)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switching to the My tab by click creates MyFragment.
        click(main.findViewById(R.id.tv_tab_my))
        // single() fails the test if the tab produced no MyFragment or more than one.
        my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        // The popup is asked for after members/me has shown the member. Waiting for it keeps its
        // answer out of the next test and under any dialog that this test opens.
        waitDialog(R.id.tv_content, "新人奖励已到账")
    }

    @Test
    fun loggedOutShowsZerosAndEveryMemberItemAsksToLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main.findViewById(R.id.tv_tab_my))
        my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        // Its view made again, as on a return from the back stack
        main.supportFragmentManager.beginTransaction().detach(my).commitNow()
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
        // checks below.
        main.supportFragmentManager.beginTransaction().attach(my).commitNow()
        // Without a token, the login prompt shows and the reward reads 0.00.
        assertEquals(View.VISIBLE, view(R.id.tv_go_login).visibility)
        assertEquals("0.00", text(R.id.tv_reward_num))
        // Every one of these member items, including the first order tab, sends a logged-out user
        // to LoginActivity.
        for (id in listOf(R.id.ll_address, R.id.iv_setting, R.id.rl1, R.id.ll_certification_no, R.id.ll_reward, R.id.ll_merchant)) {
            click(view(id))
            assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun loggedInShowsMemberBalancesBadgesMenuAndPopups() {
        openMy()
        // The member, order counts and menu arrive on separate requests, so a single wait covers
        // all three.
        TestBackend.waitFor {
            text(R.id.tv_take_num) == "99+" && text(R.id.tv_sun_code) == "太阳码" &&
                text(R.id.tv_user_name) == "松林老张" && text(R.id.tv_user_id) == "1001"
        }
        // Worked example of the cutting: 12.349 becomes 12.34, while 30, 0.5 and 5 become 30.00,
        // 0.50 and 5.00.
        assertEquals(listOf("12.34", "30.00", "0.50", "5.00"), listOf(R.id.tv_reward_num, R.id.tv_welfare_num, R.id.tv_green_num, R.id.tv_dedication_num).map(::text))
        assertEquals(View.INVISIBLE, view(R.id.tv_pay_num).visibility)
        assertEquals("7", text(R.id.tv_deliver_num))
        // isAuth 0 keeps the certification entry visible.
        assertEquals(View.VISIBLE, view(R.id.ll_certification_no).visibility)
        assertEquals(View.INVISIBLE, view(R.id.ll_sun_code).visibility)
        // The second menu name labels the distribution entry.
        assertEquals("分销中心", text(R.id.tv_distribution))
        // The speed entry depends on the speed-status answer, which can arrive after the member's,
        // so it is waited for separately.
        TestBackend.waitFor { view(R.id.img_speed_edition).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view(R.id.img_welfare).visibility)
    }

    @Test
    fun itemsOpenTheirPagesAndScreens() {
        openMy()
        // Each address is a base constant plus path pieces ending in the stored token. The
        // join-center address also carries the member id and the user name from the member answer.
        val pages = mapOf(
            R.id.ll_reward to Constants.WEB_BONUS_LIST + "tk", R.id.ll_welfare to Constants.WEB_WELFARE_LIST + "tk",
            R.id.ll_green to Constants.WEB_GREEN_LIST + "tk", R.id.ll_contribute to Constants.WEB_CONTRIBUTE_LIST + "tk",
            R.id.ll_county_apply to Constants.WEB_H5_HEAD + "trees/#/tk", R.id.ll_join_center to Constants.WEB_JOIN_CENTER + "1001/张三/tk",
            R.id.ll_community_store to Constants.WEB_H5_HEAD + "operation/#/community/tk",
            R.id.ll_merchant to Constants.WEB_H5_HEAD + "speed/#/merchant/tk", R.id.img_my_new to Constants.WEB_Newbie_Guide
        )
        for ((id, url) in pages) {
            click(view(id))
            // startedPage takes the started intent off the queue, so each click is matched with
            // its own page.
            assertEquals(url, startedPage())
        }
        // These two items start native screens rather than WebActivity, so only the component
        // class is compared.
        val screens = mapOf(R.id.ll_address to ShopAddressActivity::class.java, R.id.rl_user to UserInfoActivity::class.java)
        for ((id, screen) in screens) {
            click(view(id))
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        click(view(R.id.ll_to_promote_code))
        // The promote-code screen receives the member id in the mId extra.
        assertEquals("1001", nextStarted()!!.getStringExtra("mId"))
        // The order tabs rl1 to rl4 pass positionType 1 to 4, as strings.
        for ((i, id) in listOf(R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4).withIndex()) {
            click(view(id))
            val intent = nextStarted()!!
            assertEquals(OrderListActivity::class.java.name, intent.component!!.className)
            assertEquals("${i + 1}", intent.getStringExtra("positionType"))
        }
    }

    @Test
    fun copyAgentDistributionSunCodeAndLogout() {
        openMy()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        click(view(R.id.ly_user_id))
        // Tapping the user-id row copies the member id.
        assertEquals("1001", clipboard.primaryClip!!.getItemAt(0).text)
        click(view(R.id.img_service))
        // The service icon copies the customer-service address and toasts, rather than opening a
        // page.
        assertEquals(ConstantsValue.WEB_WECHAT_SERVICE, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("链接已复制，请在微信打开", toast())

        // Two answers, used in order: false for the first click and true for the second.
        TestBackend.answer(m + "member-partner/is-partner", "false", "true")
        click(view(R.id.ll_small_program))
        // false gives the not-an-agent toast and opens nothing.
        TestBackend.waitFor { toast() == "您还不是代理商" }
        click(view(R.id.ll_small_program))
        waitStarted()
        // true opens the partner page with the token appended.
        assertEquals(Constants.WEB_H5_HEAD + "trees/#/partner/tk", startedPage())

        // Status 0 shows the reason in a dialog; status 1 opens the distribution page with member
        // id, user name and token.
        TestBackend.answer(m + "members/getDistribution", """{"status":0,"reason":"请先完成实名认证"}""", """{"status":1}""")
        click(view(R.id.ll_distribution))
        waitDialog(R.id.tv_content, "请先完成实名认证")
        click(view(R.id.ll_distribution))
        waitStarted()
        assertEquals(Constants.WEB_H5_HEAD + "operation/#/takes/1001/张三/tk", startedPage())

        // The sun-code dialog's image is read back as a QR code to check what it encodes.
        click(view(R.id.ll_sun_code))
        val code = dialogView<ImageView>(R.id.img_sun_code)
        assertTrue(code.isShown)
        // The cast assumes the image view holds a BitmapDrawable.
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        // RGBLuminanceSource takes ARGB ints, so all pixels are copied out row by row with the
        // bitmap width as stride.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val shared = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        // The shared link carries the member id 1001 from the member answer.
        assertEquals("https://app.sample-share.example/share?id=1001", shared.text)

        click(view(R.id.iv_setting))
        // Logging out from the settings dialog clears the stored token and starts LoginActivity.
        click(dialogView(R.id.tv_logout))
        assertEquals(null, getFromMMKV<String>("token"))
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun realNamePaysThenTakesTheRealInformation() {
        openMy()
        // Amount 9.9 is shown in the pay dialog as ￥9.90.
        TestBackend.answer(m + "realName/pay/amount", "9.9")
        TestBackend.answer(m + "realName/verified/user/create/order", """{"orderId":"RN1","payAmount":9.9,"orderData":"order=RN1"}""")
        TestBackend.answer(m + "realName/save/real/information", "null")
        click(view(R.id.ll_certification_no))
        waitDialog(R.id.tv_amount, "￥9.90")
        click(dialogView(R.id.btn_pay))
        // Without status 9000, PayManagerUtil.aliPay reports failure, so the first tap toasts and
        // asks for no information.
        TestBackend.waitFor { toast() == "支付失败" }
        // The order request for the dialog's default choice sent only payType=2.
        assertEquals("payType=2", TestBackend.request("user/create/order")!!.body.readUtf8())
        // 9000 is the status aliPay's callback compares against to report success.
        PayTask.nextResultStatus = "9000"
        click(dialogView(R.id.btn_pay))
        // After a paid order, the information form appears.
        submitRealInformation()
        assertEquals(ChooseRealTypeActivity::class.java.name, nextStarted()!!.component!!.className)
        // The information is form-encoded, so the Chinese name arrives percent-encoded as UTF-8
        // bytes.
        assertEquals("userName=%E5%BC%A0%E4%B8%89&cardNo=330106199001011234", TestBackend.request("save/real/information")!!.body.readUtf8())
    }

    @Test
    fun realNameWithNothingToPayAsksForTheInformationAtOnce() {
        openMy()
        // The speed edition's payment, begun and left, does not take over the real-name request
        TestBackend.answer(m + "realName/maker/amount", "19.9")
        // The speed entry appears only after the speed-status answer, so it is waited for before
        // clicking.
        TestBackend.waitFor { view(R.id.img_speed_edition).visibility == View.VISIBLE }
        click(view(R.id.img_speed_edition))
        waitDialog(R.id.tv_amount, "￥19.90")
        // Closing the speed pay dialog leaves its payment unfinished.
        ShadowDialog.getLatestDialog().dismiss()
        // An amount of 0 skips payment, so the information form comes straight away.
        TestBackend.answer(m + "realName/pay/amount", "0")
        TestBackend.answer(m + "realName/save/real/information", "null")
        click(view(R.id.ll_certification_no))
        submitRealInformation()
        assertEquals(ChooseRealTypeActivity::class.java.name, nextStarted()!!.component!!.className)
        // No real-name order was ever created.
        assertEquals(null, TestBackend.request("user/create/order"))
    }

    @Test
    fun speedEditionPaysByWeChatThenTakesTheRealInformation() {
        openMy()
        // 19.9 is shown as ￥19.90.
        TestBackend.answer(m + "realName/maker/amount", "19.9")
        TestBackend.answer(m + "realName/verified/maker/create/order", """{"orderId":"SP1","payAmount":19.9,"prepayid":"wx1"}""")
        TestBackend.answer(m + "realName/maker/real/information", "null")
        TestBackend.waitFor { view(R.id.img_speed_edition).visibility == View.VISIBLE }
        click(view(R.id.img_speed_edition))
        waitDialog(R.id.tv_amount, "￥19.90")
        // Clicking the WeChat option switches the payment to WeChat before paying.
        dialogView<View>(R.id.rb_wechat).performClick()
        click(dialogView(R.id.btn_pay))
        // The toast comes from ThirdUseUtil.sendToWeChat inside wxPay, which runs only after the
        // order answer has arrived.
        TestBackend.waitFor { toast() == "您还未安装微信客户端" }
        // WeChat answers the payment through the app's wxapi pay entry
        val reply = Bundle()
        // PayResp's type is the pay command, which WXPayEntryActivity checks first, and errCode 0
        // is the only code it treats as paid.
        PayResp().apply { errCode = 0 }.toBundle(reply)
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXPayEntryActivity::class.java.name; bundle = reply
        })
        val paid = nextStarted()!!.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // Its onResp posts the empty String on EventBus, which the page answers with the
        // information form.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, paid).setup()
        submitRealInformation()
        // After the speed edition's form the next screen is ChooseSpeedTypeActivity, not the
        // real-name screen.
        assertEquals(ChooseSpeedTypeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun openedSpeedEditionGoesToItsPage() {
        // userStatus 2 without isSwitch: the speed entry still shows, and a click opens its jump
        // link.
        openMy("""{"memberIsShow":"1","userStatus":"2","jumpLink":"https://h5.portal.example/speed/#/home/"}""")
        TestBackend.waitFor { view(R.id.img_speed_edition).visibility == View.VISIBLE }
        click(view(R.id.img_speed_edition))
        // The token is appended directly to jumpLink.
        assertEquals("https://h5.portal.example/speed/#/home/tk", startedPage())
    }
}
