/*
 * Carries the certify id that the face check verifies and reports back.
 */
package com.calmeza.pinesource.bean

data class RealNameBean(var certifyId: String? = null)
