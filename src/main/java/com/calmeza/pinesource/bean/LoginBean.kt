package com.calmeza.pinesource.bean

/**
 * The login answer (token and member id) and the auth state (isAuth 1 = authorized).
 */
data class LoginBean(var access_token: String? = null, var memberId: String? = null, var isAuth: Int? = null)
