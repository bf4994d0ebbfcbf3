/*
 * On creation, requests the order's amount and the three score balances in parallel; each arrives
 * through its own LiveData. The pay button reads the loaded amount and the chosen options, then
 * asks the view model for pay parameters. The payParam observer hands them to Alipay or to WeChat,
 * using the payType that the click stored.
 */
package com.calmeza.pinesource.ui.activity.goods

import android.os.Bundle
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.extends_.subTwoDot
import com.calmeza.pinesource.ui.viewmodel.goods.OrderPayViewModel
import com.calmeza.pinesource.utils.PayManagerUtil

/**
 * Pays one order (extra "orderId"): shows its amount and the member's scores, then pays with
 * Alipay (2) or WeChat (1), with or without green points.
 */
class OrderPayActivity : BaseActivity<OrderPayViewModel>() {
    /**
     * A missing extra becomes an empty id, which is still sent with every request.
     */
    private val orderId by lazy { intent.getStringExtra("orderId") ?: "" }
    /**
     * Written on each click and read later by the payParam observer, so the observer pays with the
     * type chosen on the latest click.
     */
    private var payType = 2

    override fun layoutId() = R.layout.activity_order_pay

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mViewModel.getFreightInfo(orderId)
        mViewModel.getGreenScore()
        mViewModel.getRewardScore()
        mViewModel.getWelfareScore()
    }

    override fun onViewClick() {
        setOnClickNoRepeat(findViewById(R.id.btn_pay)) {
            // Until payNumInfo holds an amount, clicks do nothing.
            val price = mViewModel.payNumInfo.value?.payAmount ?: return@setOnClickNoRepeat
            // Any choice other than the Alipay button, including no button checked, gives 1.
            payType = if (findViewById<RadioGroup>(R.id.rg_pay_type).checkedRadioButtonId == R.id.rb_alipay) 2 else 1
            val isGreen = if (findViewById<CheckBox>(R.id.cb_green).isChecked) 1 else 0
            mViewModel.getPayParam(this, orderId, price, payType, isGreen, 0.0, 0.0)
        }
    }

    override fun createObserver() {
        mViewModel.payNumInfo.observe(this) {
            findViewById<TextView>(R.id.tv_amount).text = "￥" + subTwoDot(it.payAmount)
        }
        // Each of the three observers redraws all three lines, so the text fills in whatever order
        // the answers arrive; a score not yet loaded shows as 0.00.
        mViewModel.greenScore.observe(this) { showScores() }
        mViewModel.rewardScore.observe(this) { showScores() }
        mViewModel.welfareScore.observe(this) { showScores() }
        mViewModel.payParam.observe(this) {
            // Only the Alipay branch reports a result on this screen; the WeChat branch shows
            // nothing here.
            if (payType == 2) {
                PayManagerUtil.aliPay(this, it.orderData) { paid -> showResult(if (paid) "支付成功" else "支付失败") }
            } else {
                PayManagerUtil.wxPay(this, it)
            }
        }
    }

    private fun showScores() {
        findViewById<TextView>(R.id.tv_scores).text = "可用绿色积分：${subTwoDot(mViewModel.greenScore.value)}\n" +
                "可用打赏积分：${subTwoDot(mViewModel.rewardScore.value)}\n" +
                "可用福利积分：${subTwoDot(mViewModel.welfareScore.value)}"
    }

    private fun showResult(text: String) {
        findViewById<TextView>(R.id.tv_result).text = text
        showToast(text)
    }
}
