package com.calmeza.pinesource.bean

/**
 * The speed edition: isSwitch "1" shows welfare, memberIsShow "0" hides the entrance, userStatus
 * "0" not opened, "1" refused, "2" opened (then jumpLink + token is its page).
 */
data class SpeedBean(var isSwitch: String? = null, var memberIsShow: String? = null, var userStatus: String = "", var jumpLink: String? = null)
