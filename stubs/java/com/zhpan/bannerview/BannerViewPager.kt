// Stand-in for the BannerViewPager library (not served): the view that the home layout holds.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BannerViewPager(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
