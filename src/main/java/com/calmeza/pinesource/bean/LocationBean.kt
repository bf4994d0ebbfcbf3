package com.calmeza.pinesource.bean

/**
 * Where the member is, sent when binding the member to a county.
 */
data class LocationBean(
    var latitude: String? = null,
    var longitude: String? = null,
    var address: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var street: String? = null,
    var streetNum: String? = null,
    var cityCode: String? = null,
    var adCode: String? = null
)
