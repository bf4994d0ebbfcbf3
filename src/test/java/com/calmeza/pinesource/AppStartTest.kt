package com.calmeza.pinesource

import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.ui.activity.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        TestBackend.reset()
    }

    @Test
    fun startQueriesConfigsAndSavesPhoneInfo() {
        TestBackend.answer("mall-shop/app-api/v1/config/query/configs", """{"real_name_in_num":{"configVal":"3"},"app_withdraw_deposit_txt":{"configVal":"提现说明"},"green_switch_welfare":{},"real_name_txt":{},"wechat_pay_open_real":{"configVal":"1"},"wechat_pay_open_good":{}}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestBackend.waitFor { TestBackend.request("save-mobile-info") != null && activity.mViewModel.configs.value != null }
        assertEquals("3", ConstantsValue.REAL_NAME)
        assertEquals("提现说明", ConstantsValue.BIND_ZHI_TEXT)
    }
}
