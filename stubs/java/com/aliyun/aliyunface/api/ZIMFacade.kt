// Stand-in for the Aliyun face-check SDK (a device service, not rebuilt): no face is scanned; a
// check passes (code 1000) when the certify id is given and the camera may be used, else it fails
// (code 1001).
package com.aliyun.aliyunface.api

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

class ZIMResponse(val code: Int, val reason: String)

fun interface ZIMCallback {
    fun response(response: ZIMResponse): Boolean
}

class ZIMFacade(private val context: Context) {
    fun verify(certifyId: String?, useMsgBox: Boolean, callback: ZIMCallback) {
        val camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val response = if (!certifyId.isNullOrEmpty() && camera) ZIMResponse(1000, "passed") else ZIMResponse(1001, "face check failed")
        Handler(Looper.getMainLooper()).post { callback.response(response) }
    }

    companion object {
        const val CODE_PASSED = 1000
        private var installed = false

        @JvmStatic
        fun install(context: Context) {
            installed = true
        }

        @JvmStatic
        fun getMetaInfos(context: Context): String =
            """{"deviceType":"android","ua":"${Build.MANUFACTURER} ${Build.MODEL}","sdkVersion":"standin","installed":$installed}"""
    }
}

object ZIMFacadeBuilder {
    @JvmStatic
    fun create(context: Context) = ZIMFacade(context)
}
