package com.calmeza.pinesource.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.provider.Settings
import com.calmeza.pinesource.constant.ConstantsValue
import java.net.NetworkInterface

object GetPhoneParamUtil {
    /**
     * Fills ConstantsValue.PHONE_ID with the device's Android id.
     */
    @SuppressLint("HardwareIds")
    fun getMobileId(activity: Activity) {
        ConstantsValue.PHONE_ID = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** The Wi-Fi interface's MAC address, or the platform's placeholder when it is hidden. */
    val getMacAddress: String
        get() = runCatching {
            NetworkInterface.getNetworkInterfaces().toList().firstOrNull { it.name.equals("wlan0", true) }
                ?.hardwareAddress?.joinToString(":") { "%02X".format(it) }
        }.getOrNull() ?: "02:00:00:00:00:00"

    /** The system build's display name. */
    val getResourcesName: String
        get() = Build.DISPLAY
}
