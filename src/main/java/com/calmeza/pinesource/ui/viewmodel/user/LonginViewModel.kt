/*
 * Runs the login screen's requests through the request helper. Sending the SMS code, SMS sign-in
 * and WeChat sign-in share one private login call that differs only in grant type and phone.
 * Reading the auth state and binding a county also go through here, and the county binding reads
 * the auth state again when it succeeds. Each success reaches the screen through a LiveData and
 * each failure as a toast.
 */
package com.calmeza.pinesource.ui.viewmodel.user

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.LocationBean
import com.calmeza.pinesource.bean.LoginBean
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.utils.GetPhoneParamUtil
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   登录，请求数据统一管理
 */
class LonginViewModel : BaseViewModel() {
    /**
     * Receives the phone number the code was sent to, not the server's answer.
     */
    var smsCode = MutableLiveData<Any>()
    var login = MutableLiveData<LoginBean>()
    var isAuthInfo = MutableLiveData<Int>()

    fun getSmsCode(phone: String) {
        request(
            { NetworkApi.apiService.getSmsCode(phone) },
            { smsCode.postValue(phone) },
            { appContext.showToast(it.errorMsg) },
            true, "发送中..."
        )
    }

    /**
     * Public SMS entry point; it fixes the grant type to sms_code and forwards to the private
     * overload.
     */
    fun login(phone: String, code: String) = login("sms_code", phone, code)

    /**
     * WeChat's auth code signs in like an SMS code; an empty string is no code (the login
     * broadcast).
     */
    fun goWeChatLogin(code: String) {
        if (code.isNotEmpty()) login("wechat", null, code)
    }

    /**
     * Stores the token, the login flag and the member id before posting the login.
     */
    private fun login(grantType: String, phone: String?, code: String) {
        request(
            {
                // Arguments are positional. phone is null for the wechat grant, and the login
                // tests show the form then carries no mobile field. ConstantsValue.PHONE_ID is
                // read as it stands, so it holds the Android id only after
                // GetPhoneParamUtil.getMobileId has run.
                NetworkApi.apiService.login(
                    grantType, phone, code, null, ConstantsValue.PHONE_ID, null, null,
                    Build.HOST, GetPhoneParamUtil.getMacAddress, Build.VERSION.RELEASE,
                    Build.ID + "&手机系统" + GetPhoneParamUtil.getResourcesName,
                    Build.MANUFACTURER + "&手机型号" + Build.MODEL
                )
            },
            {
                // The MMKV writes come before postValue, so any observer of login already finds
                // the token and member id stored.
                setToMMKV(it.access_token, "token")
                setToMMKV(true, "isLogin")
                setToMMKV(it.memberId, "userId")
                login.postValue(it)
            },
            { appContext.showToast(it.errorMsg) },
            true, "登录中..."
        )
    }

    fun getAuthInfo() {
        // A missing isAuth is posted as 0, which the login tests treat like an unauthorized
        // member.
        request(
            { NetworkApi.apiService.getAuthInfo() },
            { isAuthInfo.postValue(it.isAuth ?: 0) },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }

    /**
     * Binds the member to the county of the location, then reads the auth state again.
     */
    fun toAuthInfo(bean: LocationBean) {
        request(
            { NetworkApi.apiService.toAuthInfo(bean) },
            { getAuthInfo() },
            { appContext.showToast(it.errorMsg) },
            true, "加载中..."
        )
    }
}
