/*
 * A centered popup that shows the given text; its button closes it.
 */
package com.calmeza.pinesource.ui.dialog

import android.content.Context
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shows a notice text with a button that closes it.
 */
class MemberDialog(context: Context, private val text: String) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_member

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_content).text = text
        // The button dismisses the popup and does nothing else.
        setOnClickNoRepeat(findViewById(R.id.btn_ok)) { dismiss() }
    }
}
