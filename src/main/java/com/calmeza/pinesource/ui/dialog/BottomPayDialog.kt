/*
 * A bottom popup that shows the amount cut to two decimals and reports the chosen pay type. It
 * never closes itself; the caller closes it with setCancelDialog.
 */
package com.calmeza.pinesource.ui.dialog

import android.content.Context
import android.widget.RadioGroup
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.subTwoDot
import com.lxj.xpopup.core.BottomPopupView

/**
 * Shows the amount to pay and calls the listener with the chosen pay type: 2 Alipay, 1 WeChat.
 */
class BottomPayDialog(context: Context, private val amount: Double) : BottomPopupView(context) {
    /**
     * Until setPayClickListener is called, pay clicks do nothing.
     */
    private var listener: ((Int) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_bottom_pay

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_amount).text = "￥" + subTwoDot(amount)
        setOnClickNoRepeat(findViewById(R.id.btn_pay)) {
            // Any choice other than the Alipay button, including none checked, sends 1.
            listener?.invoke(if (findViewById<RadioGroup>(R.id.rg_pay_type).checkedRadioButtonId == R.id.rb_alipay) 2 else 1)
        }
    }

    fun setPayClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setCancelDialog() = dismiss()
}
