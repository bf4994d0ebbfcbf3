/*
 * Robolectric tests of the app's first requests, run against TestBackend. setUp clears it before
 * each test, each test scripts answers or failures per path, and waitFor polls until a condition
 * holds. One test starts MainActivity and checks that the config answer lands in ConstantsValue
 * and that phone details are uploaded. Another drives MainViewModel and NoticeViewModel directly,
 * and a third checks that a server error reaches the toast and leaves the LiveData empty.
 */
package com.calmeza.pinesource

import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.ui.activity.home.MainActivity
import com.calmeza.pinesource.ui.viewmodel.home.MainViewModel
import com.calmeza.pinesource.ui.viewmodel.home.NoticeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        // Clears answers and recorded requests so that no test sees another's traffic.
        TestBackend.reset()
    }

    @Test
    fun startQueriesConfigsAndSavesPhoneInfo() {
        // Several keys map to empty objects with no configVal, so start-up also has to cope with
        // missing values. Only two of the keys are asserted.
        TestBackend.answer("mall-shop/app-api/v1/config/query/configs", """{"real_name_in_num":{"configVal":"3"},"app_withdraw_deposit_txt":{"configVal":"提现说明"},"green_switch_welfare":{},"real_name_txt":{},"wechat_pay_open_real":{"configVal":"1"},"wechat_pay_open_good":{}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for both the phone-info upload and the configs LiveData, since they come from
        // separate requests in no fixed order.
        TestBackend.waitFor { TestBackend.request("save-mobile-info") != null && activity.mViewModel.configs.value != null }
        assertEquals("3", ConstantsValue.REAL_NAME)
        assertEquals("提现说明", ConstantsValue.BIND_ZHI_TEXT)
        val sent = TestBackend.request("save-mobile-info")!!.body.readUtf8()
        // The body is form-encoded key=value text, and the first argument prints it if the check
        // fails.
        assertTrue(sent, sent.contains("androidVersion=") && sent.contains("phoneManufacturer="))
    }

    @Test
    fun startPhotoAndNoticesArePosted() {
        TestBackend.answer("earth-admin/api/v1/homePagePic/startPhotos", "{}")
        // Two empty objects: only the list size is checked, so each notice may lack every field.
        TestBackend.answer("earth-admin/api/v1/pmsNoticeContent/getPmsNoticeContentList", "[{},{}]")
        val main = MainViewModel().apply { queryStartPhoto() }
        val notices = NoticeViewModel().apply { getNoticeList() }
        // Passing shows that an empty object still yields a start photo and that both notices
        // reach the list.
        TestBackend.waitFor { main.startPhoto.value != null && notices.noticeList.value?.size == 2 }
    }

    @Test
    fun serverErrorReachesTheToastAndPostsNothing() {
        TestBackend.fail("earth-admin/api/v1/pmsNoticeContent/getPmsNoticeContentList", "公告服务维护中")
        val notices = NoticeViewModel().apply { getNoticeList() }
        TestBackend.waitFor { toast() == "公告服务维护中" }
        // The value stays null, not an empty list, because the error handler posts nothing.
        assertNull(notices.noticeList.value)
    }
}
