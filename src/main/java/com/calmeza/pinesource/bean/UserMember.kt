package com.calmeza.pinesource.bean

/**
 * A member's profile; menu entries use name, picUrl and status.
 */
data class UserMember(
    var id: String? = null,
    var nickName: String? = null,
    var userName: String? = null,
    var avatarUrl: String? = null,
    var isAuth: Int? = null,
    var name: String? = null,
    var picUrl: String? = null,
    var status: Int? = null
)
