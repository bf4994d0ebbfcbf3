/*
 * Sets a text view up in its initializer and answers one focus query, so the platform marquee
 * runs.
 */
package com.calmeza.pinesource.weiget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls without needing focus.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 asks for endless repeats.
        marqueeRepeatLimit = -1
    }

    override fun isFocused() = true
}
