/*
 * Wraps four speed-edition API calls in the request helper and hands each success to the page
 * through its own LiveData with postValue. Three of the calls also give the helper a loading text
 * and toast the error message on failure. getSpeedStatus passes no error handler, so when it fails
 * nothing is posted.
 */
package com.calmeza.pinesource.ui.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.bean.SpeedBean
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.ui.activity.home.MainActivity
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   极速版，请求数据统一管理
 */
class SpeedViewModel : BaseViewModel() {
    var speedStatus = MutableLiveData<SpeedBean>()
    var payMoney = MutableLiveData<Double>()
    var payCount = MutableLiveData<OrderPayBean>()
    var pushSpeedInfoStatus = MutableLiveData<Any>()

    fun getSpeedStatus() {
        // With no error handler, a failed call leaves speedStatus at its last value.
        request({ NetworkApi.apiService.getSpeedStatus() }, { speedStatus.postValue(it) })
    }

    fun getSpeedAmount() {
        request(
            { NetworkApi.apiService.getSpeedAmount() },
            { payMoney.postValue(it) },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    /**
     * The failure toast goes through the activity passed in, not through the application context
     * as the other calls do.
     */
    fun getSpeedCount(payType: Int, activity: MainActivity) {
        request(
            { NetworkApi.apiService.getSpeedCount(payType) },
            { payCount.postValue(it) },
            { activity.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    /**
     * On success it posts the submitted cardId, not the server's answer, so observers learn only
     * which ID number went through.
     */
    fun pushSpeedInfo(name: String, cardId: String) {
        request(
            { NetworkApi.apiService.pushSpeedInfo(name, cardId) },
            { pushSpeedInfoStatus.postValue(cardId) },
            { appContext.showToast(it.errorMsg) },
            true, "提交中..."
        )
    }
}
