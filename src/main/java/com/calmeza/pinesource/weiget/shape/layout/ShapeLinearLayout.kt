/*
 * A LinearLayout subclass adding nothing beyond the two-argument inflation constructor.
 */
package com.calmeza.pinesource.weiget.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ShapeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
