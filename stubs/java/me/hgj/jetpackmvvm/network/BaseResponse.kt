// Stand-in for the JetpackMvvm library (not served): the envelope that request() unwraps, and the
// error its callers receive.
package me.hgj.jetpackmvvm.network

abstract class BaseResponse<T> {
    abstract fun isSuccess(): Boolean
    abstract fun getResponseData(): T
    abstract fun getResponseCode(): Int
    abstract fun getResponseMsg(): String
}

class AppException(val errCode: Int, val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)
