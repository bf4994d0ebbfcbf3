/*
 * One image path; MyFmViewModel posts the first one each photo request returns.
 */
package com.calmeza.pinesource.bean

data class ImageInfoBean(var picPath: String? = null)
