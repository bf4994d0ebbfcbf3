package com.calmeza.pinesource.bean

/**
 * The "My" page data: the member and balances; a popup answer uses status and value.
 */
data class UserInfo(
    var umsMember: UserMember? = null,
    var reward: Double? = null,
    var welfare: Double? = null,
    var green: Double? = null,
    var dedication: Double? = null,
    var status: Boolean = false,
    var value: String = ""
)
