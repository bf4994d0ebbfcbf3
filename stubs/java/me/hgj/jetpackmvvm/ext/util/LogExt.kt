// Stand-in for the JetpackMvvm library (not served): the switch for its request log.
package me.hgj.jetpackmvvm.ext.util

import android.util.Log

private var jetpackMvvmLog = false

fun setJetpackMvvmLog(enabled: Boolean) {
    jetpackMvvmLog = enabled
}

fun logE(message: String) {
    if (jetpackMvvmLog) Log.e("JetpackMvvm", message)
}
