// Stand-in for the AMap location SDK (not served): a device service. It answers from the device's
// last known location (LocationManager) and the platform geocoder; there is no area-code table, so
// the geocoder's postal code stands for both cityCode and adCode. errorCode 12 means no location.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

class AMapLocation {
    var errorCode = 0
    var latitude = 0.0
    var longitude = 0.0
    var address: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var street: String? = null
    var streetNum: String? = null
    var cityCode: String? = null
    var adCode: String? = null
}

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation)
}

class AMapLocationClientOption {
    var isOnceLocation = false
}

class AMapLocationClient(private val context: Context) {
    private var listener: AMapLocationListener? = null
    private var started = false

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    /**
     * This stub ignores the option, so each startLocation posts exactly one result. AMap's client
     * applies it, and with isOnceLocation false it keeps sending updates.
     */
    fun setLocationOption(option: AMapLocationClientOption?) {}

    @SuppressLint("MissingPermission")
    fun startLocation() {
        started = true
        val result = AMapLocation()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = runCatching {
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        }.getOrNull()
        if (fix == null) {
            result.errorCode = 12
        } else {
            result.latitude = fix.latitude
            result.longitude = fix.longitude
            @Suppress("DEPRECATION")
            runCatching { Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1) }.getOrNull()?.firstOrNull()?.let {
                result.address = it.getAddressLine(0)
                result.province = it.adminArea
                result.city = it.locality
                result.district = it.subLocality
                result.street = it.thoroughfare
                result.streetNum = it.subThoroughfare
                result.cityCode = it.postalCode
                result.adCode = it.postalCode
            }
        }
        Handler(Looper.getMainLooper()).post { if (started) listener?.onLocationChanged(result) }
    }

    fun stopLocation() {
        started = false
    }

    fun onDestroy() {
        started = false
        listener = null
    }

    companion object {
        @JvmStatic
        fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}

        @JvmStatic
        fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
    }
}
