/*
 * Fetches an order's payable amount, the user's three available point balances and the payment
 * parameters from NetworkApi, publishing each result into its own LiveData for OrderPayActivity to
 * observe. Every call goes through request, whose second lambda posts the success value and whose
 * third shows the server's errorMsg as a toast. getPayParam is the only call that also takes the
 * activity, so it can drive that screen's loading state.
 */
package com.calmeza.pinesource.ui.viewmodel.goods

import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.bean.PushPayBean
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.ui.activity.goods.OrderPayActivity
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class OrderPayViewModel : BaseViewModel() {

    /**
     * Holds the payment parameters from getPayParam; it shares the OrderPayBean type with
     * payNumInfo but is filled from a different endpoint.
     */
    var payParam = MutableLiveData<OrderPayBean>()

    var payNumInfo = MutableLiveData<OrderPayBean>()


    /**
     * Each score stays null until its matching getXxxScore call succeeds.
     */
    var greenScore = MutableLiveData<Double>()

    var rewardScore = MutableLiveData<Double>()

    var welfareScore = MutableLiveData<Double>()



    /**
     * 根据orderId 获取订单信息
     */
    fun getFreightInfo(orderId: String) {
        // postValue lets the result be published from whichever thread request finishes on.
        request(
            { NetworkApi.apiService.getPayNumInfo(orderId) },
            { payNumInfo.postValue(it) },
            { showToast( appContext,it.errorMsg) },
            true,
            "加载中..."
        )
    }


    /**
     * 获取可用绿色积分
     */
    fun getGreenScore() {
        request(
            {
                NetworkApi.apiService.getGreenScore()
            },
            { greenScore.postValue(it) },
            { showToast(appContext,it.errorMsg) },
            true,
            "加载中..."
        )
    }

    /**
     * 获取可用推广积分
     */
    fun getRewardScore() {
        request(
            {
                NetworkApi.apiService.getRewardScore()
            },
            { rewardScore.postValue(it) },
            { showToast(appContext,it.errorMsg) },
            true,
            "加载中..."
        )
    }

    /**
     * 获取可用福利积分
     */
    fun getWelfareScore() {
        request(
            {
                NetworkApi.apiService.getWelfareScore()
            },
            { welfareScore.postValue(it) },
            { showToast(appContext,it.errorMsg) },
            true,
            "加载中..."
        )
    }



    /** 获取支付参数
     */
    fun getPayParam(
        context: OrderPayActivity,
        orderId: String,
        price: Double,
        payType: Int,
        isGreen: Int,
        rewardNum: Double,
        welfareNum: Double
    ) {
        context.showLoading()
        // The argument order differs from the method's parameters: isGreen comes before orderId,
        // and payType after it.
        val payBean = PushPayBean(price,isGreen,orderId,payType,rewardNum,welfareNum)
        request(
            {
                NetworkApi.apiService.getPayParam( payBean)
            },
            {
                payParam.postValue(it)
                context.dismissLoading()
            },
            {
                // Dismissing here as well as on success ends the showLoading started above
                // whichever way the request finishes.
                context.dismissLoading()
                showToast(appContext,it.errorMsg)
            },
            true,
            "加载中..."
        )
    }
}
