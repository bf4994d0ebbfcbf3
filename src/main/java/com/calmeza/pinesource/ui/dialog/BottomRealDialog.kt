/*
 * A bottom popup with two input fields. The submit button passes both values to the listener and
 * closes the popup only when both are filled in.
 */
package com.calmeza.pinesource.ui.dialog

import android.content.Context
import com.calmeza.pinesource.R
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.weiget.EtInfo
import com.lxj.xpopup.core.BottomPopupView

/**
 * Asks for the real name and ID card number and hands both to the listener.
 */
class BottomRealDialog(context: Context) : BottomPopupView(context) {
    private var listener: ((String, String) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_bottom_real

    override fun onCreate() {
        setOnClickNoRepeat(findViewById(R.id.btn_submit)) {
            val name = findViewById<EtInfo>(R.id.et_name).getEtText()
            val cardId = findViewById<EtInfo>(R.id.et_id_card).getEtText()
            // If either field is empty, a toast is shown and the popup stays open.
            if (name.isEmpty() || cardId.isEmpty()) {
                context.showToast("请填写姓名和身份证号")
            } else {
                // The listener runs before dismiss, so it gets the values while the popup is still
                // showing; with no listener set, the popup just closes.
                listener?.invoke(name, cardId)
                dismiss()
            }
        }
    }

    fun setPayClickListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }
}
