package com.calmeza.pinesource.weiget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input field whose text is read trimmed.
 */
class EtInfo(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    fun getEtText(): String = text?.toString()?.trim() ?: ""
}
