package com.calmeza.pinesource.bean.api

/**
 * One page of a paged list.
 */
data class ApiPagerResponse<T>(var list: List<T>? = null, var total: Int = 0)
