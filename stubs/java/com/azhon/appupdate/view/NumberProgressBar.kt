// Stand-in for the appupdate library's NumberProgressBar (not served): a horizontal progress bar.
package com.azhon.appupdate.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class NumberProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
