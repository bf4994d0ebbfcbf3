/*
 * Runs app screens under Robolectric against TestBackend's canned answers, with each endpoint
 * registered under the path after /api/. Each test registers answers, starts the activities, then
 * uses TestBackend.waitFor to run the main looper until the answers have reached the views. It
 * then asserts on view texts, toasts and the bodies of recorded requests. setUp clears the answer
 * queues and recorded requests before every test, so answers from one test cannot reach the next.
 */
package com.calmeza.pinesource

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.ui.activity.goods.OrderPayActivity
import com.calmeza.pinesource.ui.activity.goods.ShopAddressActivity
import com.calmeza.pinesource.ui.activity.home.PromoteActivity
import com.calmeza.pinesource.ui.activity.my.BindZFBActivity
import com.calmeza.pinesource.ui.activity.my.OrderListActivity
import com.calmeza.pinesource.ui.activity.task.ChooseRealTypeActivity
import com.calmeza.pinesource.ui.activity.user.UserInfoActivity
import com.calmeza.pinesource.ui.dialog.BottomRealDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * TestBackend matches the request path exactly, so prefix plus endpoint must equal the path
     * after /api/, e.g. "mall-shop/app-api/v1/addresses".
     */
    private val m = "mall-shop/app-api/v1/"

    @Before
    fun setUp() = TestBackend.reset()

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests are already queued when it returns.
     */
    private fun <T : Activity> start(screen: Class<T>, intent: Intent = Intent()) = Robolectric.buildActivity(screen, intent).setup().get()

    /**
     * Reads the view's text as a String; an id missing from the layout makes findViewById return
     * null and the call fails.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun myPageScreensShowTheirData() {
        TestBackend.answer(m + "addresses", """[{"name":"张三","mobile":"13800000001","address":"杭州市西湖区松林路1号"}]""")
        TestBackend.answer(m + "members/me-spread", """[{"name":"邀请好友","url":"https://h5.portal.example/invite/1001"}]""")
        TestBackend.answer(m + "members/1001/getInfo", """{"id":"1001","nickName":"松林老张","userName":"张三"}""")
        // The stored id is the same 1001 that appears in the getInfo path answered above.
        setToMMKV("1001", "userId")
        ConstantsValue.BIND_ZHI_TEXT = "提现需绑定本人支付宝"
        val address = start(ShopAddressActivity::class.java)
        val promote = start(PromoteActivity::class.java, Intent().putExtra("mId", "1001"))
        val user = start(UserInfoActivity::class.java)
        // The expected text has two spaces between name and mobile and a line break before the
        // address, and is compared exactly.
        val addressText = "张三  13800000001\n杭州市西湖区松林路1号"
        // The three screens load asynchronously, so all three are awaited before any assert; each
        // condition is rechecked after every looper idle.
        TestBackend.waitFor {
            user.text(R.id.tv_content).isNotEmpty() && promote.text(R.id.tv_content).contains("invite") &&
                address.text(R.id.tv_content) == addressText
        }
        assertEquals("ID：1001\n\n邀请好友\nhttps://h5.portal.example/invite/1001", promote.text(R.id.tv_content))
        assertEquals("昵称：松林老张\n账号：张三\nID：1001", user.text(R.id.tv_content))
        assertEquals("待发货", start(OrderListActivity::class.java, Intent().putExtra("positionType", "2")).text(R.id.tv_title))
        assertEquals("提现需绑定本人支付宝", start(BindZFBActivity::class.java).text(R.id.tv_content))
    }

    @Test
    fun faceCheckReportsTheCertifyId() {
        // The ZIMFacade stub passes a check only with the camera granted and a non-empty certify
        // id, so the grant is needed for 认证成功.
        grant(Manifest.permission.CAMERA)
        TestBackend.answer(m + "realName/verified/user/get/key", """{"certifyId":"C-1"}""")
        TestBackend.answer(m + "realName/realValidate", "null")
        val activity = start(ChooseRealTypeActivity::class.java)
        click(activity.findViewById(R.id.btn_action))
        TestBackend.waitFor { activity.text(R.id.tv_content) == "认证成功" }
        // The key request carries the face SDK's meta info as a form field named metaInfo.
        assertTrue(TestBackend.request("user/get/key")!!.body.readUtf8().startsWith("metaInfo="))
        // The certify id from the key answer, C-1, is sent back as the only form field.
        assertEquals("certifyId=C-1", TestBackend.request("realValidate")!!.body.readUtf8())
    }

    @Test
    fun realInformationNeedsBothFields() {
        val activity = start(BindZFBActivity::class.java)
        val dialog = BottomRealDialog(activity)
        var sent = false
        XPopup.Builder(activity).asCustom(dialog).show()
        // The listener is attached after show(). With only the name filled, submitting must toast
        // the hint, leave sent false and keep the dialog shown.
        dialog.setPayClickListener { _, _ -> sent = true }
        dialog.findViewById<TextView>(R.id.et_name).text = "张三"
        click(dialog.findViewById(R.id.btn_submit))
        assertEquals("请填写姓名和身份证号", toast())
        assertTrue(!sent && dialog.isShow)
    }

    @Test
    fun orderPayShowsTheOrderAndPays() {
        TestBackend.answer(m + "pay/O-1/order-amount", """{"orderId":"O-1","payAmount":59.9}""")
        TestBackend.answer(m + "query/green", "88.8")
        TestBackend.answer(m + "query/reward", "120.5")
        // Scores are shown with two decimals, so "30" becomes "30.00" and "88.8" becomes "88.80".
        TestBackend.answer(m + "query/welfare", "30")
        TestBackend.answer(m + "pay/order-pay", """{"orderId":"O-1","payAmount":59.9,"orderData":"order=O-1"}""")
        val activity = start(OrderPayActivity::class.java, Intent().putExtra("orderId", "O-1"))
        TestBackend.waitFor { activity.text(R.id.tv_amount) == "￥59.90" && activity.text(R.id.tv_scores).contains("30.00") }
        assertEquals("可用绿色积分：88.80\n可用打赏积分：120.50\n可用福利积分：30.00", activity.text(R.id.tv_scores))
        // Checking the green box is what sets isGreen to 1 in the payment body below.
        activity.findViewById<TextView>(R.id.cb_green).performClick()
        click(activity.findViewById(R.id.btn_pay))
        // The PayTask stub answers resultStatus 6001 unless a test sets nextResultStatus, so the
        // screen ends on 支付失败.
        TestBackend.waitFor { activity.text(R.id.tv_result) == "支付失败" }
        // The body is compared as an exact string, so field order and 0.0 formatting both matter.
        assertEquals("""{"price":59.9,"isGreen":1,"orderId":"O-1","payType":2,"rewardNum":0.0,"welfareNum":0.0}""",
            TestBackend.request("order-pay")!!.body.readUtf8())
    }

    @Test
    fun unknownOrderShowsTheServerError() {
        // fail answers with a code 400 envelope whose msg is expected to surface as a toast.
        TestBackend.fail(m + "pay/O-9/order-amount", "订单不存在")
        start(OrderPayActivity::class.java, Intent().putExtra("orderId", "O-9"))
        TestBackend.waitFor { ShadowToast.showedToast("订单不存在") }
    }
}
