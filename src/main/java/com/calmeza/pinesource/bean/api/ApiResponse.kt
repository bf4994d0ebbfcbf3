package com.calmeza.pinesource.bean.api

import me.hgj.jetpackmvvm.network.BaseResponse

/**
 * The backend's envelope: code 200 is success and carries data, any other code carries msg.
 */
data class ApiResponse<T>(val code: Int, val msg: String?, val data: T) : BaseResponse<T>() {
    override fun isSuccess() = code == SUCCESS_CODE
    override fun getResponseData() = data
    override fun getResponseCode() = code
    override fun getResponseMsg() = msg ?: ""

    companion object {
        const val SUCCESS_CODE = 200
    }
}
