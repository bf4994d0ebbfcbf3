package com.calmeza.pinesource.bean

/**
 * The distribution entry: status 1 opens it, otherwise reason says why not.
 */
data class VideoTypeBean(var status: Int? = null, var reason: String? = null)
