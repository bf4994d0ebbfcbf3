// Stand-in for the XPopup library (com.lxj.xpopup, not served): a spinner with a message.
package com.lxj.xpopup.impl

import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopupView(context: Context, private val title: CharSequence?) : CenterPopupView(context) {
    override fun getImplLayoutId() = 0

    override fun onCreate() {
        val box = LinearLayout(context)
        box.setPadding(48, 48, 48, 48)
        box.addView(ProgressBar(context))
        box.addView(TextView(context).apply { text = title; setPadding(24, 0, 0, 0) })
        addView(box)
    }
}
