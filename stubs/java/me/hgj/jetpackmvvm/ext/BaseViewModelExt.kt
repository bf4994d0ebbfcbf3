// Stand-in for the JetpackMvvm library (not served): runs a backend call in the view model's
// scope, shows loading while it runs, and unwraps the response envelope: a success code gives its
// data (Unit when it has none), any other code or a network failure gives an AppException with
// errorMsg.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.util.logE
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse

fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    if (isShowDialog) startLoading(loadingMessage)
    val result = runCatching { block() }
    if (isShowDialog) stopLoading()
    result.onSuccess {
        @Suppress("UNCHECKED_CAST")
        if (it.isSuccess()) success(it.getResponseData() ?: Unit as T)
        else error(AppException(it.getResponseCode(), it.getResponseMsg()))
    }.onFailure {
        logE("request failed: $it")
        error(AppException(-1, "网络连接异常，请稍后重试", it))
    }
}
