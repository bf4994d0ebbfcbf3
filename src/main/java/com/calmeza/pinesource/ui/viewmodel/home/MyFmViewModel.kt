/*
 * Holds one LiveData per piece of the "My" page; each public method starts one request and posts
 * its answer into the matching field for the page to observe. getMyInfo is the only chained call:
 * after storing the member, it starts the popup check. Several methods show a loading text and
 * toast the error message on failure; the rest pass no error handler.
 */
package com.calmeza.pinesource.ui.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.ImageInfoBean
import com.calmeza.pinesource.bean.OrderInfoBean
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.bean.UserInfo
import com.calmeza.pinesource.bean.UserMember
import com.calmeza.pinesource.bean.VideoTypeBean
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.ui.activity.home.MainActivity
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   我的页面，请求数据统一管理
 */
class MyFmViewModel : BaseViewModel() {
    /**
     * Every field is a var, so a caller that replaces a LiveData breaks the link with observers of
     * the old one.
     */
    var middlePhoto = MutableLiveData<ImageInfoBean>()
    var bottomPhoto = MutableLiveData<ImageInfoBean>()
    var userInfo = MutableLiveData<UserInfo>()
    var memberPopup = MutableLiveData<UserInfo>()
    var angleNum = MutableLiveData<OrderInfoBean>()
    var myMenu = MutableLiveData<List<UserMember>>()
    var distribution = MutableLiveData<VideoTypeBean>()
    var storeInfo = MutableLiveData<Boolean>()
    var realPayMoney = MutableLiveData<Double>()
    var payCount = MutableLiveData<OrderPayBean>()
    var pushRealInfoStatus = MutableLiveData<Any>()

    /**
     * Both photo getters share getPhoto and differ only in the position argument.
     */
    fun getMiddlePhoto() = getPhoto(2, middlePhoto)

    fun getBottomPhoto() = getPhoto(3, bottomPhoto)

    private fun getPhoto(position: Int, photo: MutableLiveData<ImageInfoBean>) {
        // An empty list posts nothing, so the field keeps its previous image.
        request({ NetworkApi.apiService.getPhotos(position, 1) }, { list -> list.firstOrNull()?.let { photo.postValue(it) } })
    }

    /**
     * Keeps the member as "userInfo" and then asks whether the member has a popup.
     */
    fun getMyInfo() {
        request(
            { NetworkApi.apiService.getMyInfo() },
            {
                // A null umsMember removes "userInfo"; otherwise setToMMKV stores it as Gson JSON.
                setToMMKV(it.umsMember, "userInfo")
                userInfo.postValue(it)
                // Runs after the member is posted; a missing member id is sent as null.
                checkMember(it.umsMember?.id)
            },
            { appContext.showToast(it.errorMsg) }
        )
    }

    private fun checkMember(memberId: String?) {
        // No error handler is passed, so a failed check leaves memberPopup unchanged.
        request({ NetworkApi.apiService.checkMember(memberId) }, { memberPopup.postValue(it) })
    }

    fun getMyOrderNum() {
        // Like getMyMenu below, no error handler is passed, so a failure posts nothing.
        request({ NetworkApi.apiService.getMyOrderNum() }, { angleNum.postValue(it) })
    }

    fun getMyMenu() {
        request({ NetworkApi.apiService.getMyMenu() }, { myMenu.postValue(it) })
    }

    fun getDistribution(memberId: String) {
        request(
            { NetworkApi.apiService.getDistribution(memberId) },
            { distribution.postValue(it) },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    fun storeInfo() {
        request(
            { NetworkApi.apiService.storeInfo() },
            { storeInfo.postValue(it) },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    fun getRealNameAmount() {
        request(
            { NetworkApi.apiService.getRealNameAmount() },
            { realPayMoney.postValue(it) },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    /**
     * Errors are toasted through the given activity rather than the app context.
     */
    fun getPayCount(payType: Int, activity: MainActivity) {
        request(
            { NetworkApi.apiService.getPayCount(payType) },
            { payCount.postValue(it) },
            { activity.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    fun pushRealInfo(name: String, cardId: String) {
        request(
            { NetworkApi.apiService.pushRealInfo(name, cardId) },
            { pushRealInfoStatus.postValue(cardId) },
            { appContext.showToast(it.errorMsg) },
            true, "提交中..."
        )
    }
}
