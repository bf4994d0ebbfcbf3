package com.calmeza.pinesource.weiget.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

// Views whose shape (corners, fill) comes from the background the layout gives them.
class ShapeButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)

class ShapeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

class ShapeImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
