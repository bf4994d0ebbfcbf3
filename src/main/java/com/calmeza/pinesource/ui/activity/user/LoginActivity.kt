/*
 * Signs a user in by phone number and SMS code, or through WeChat, and only completes once an
 * authorisation check passes, which may need the device's location. At start the screen asks for
 * location permission and runs a one-shot AMap fix that fills mLocationBean in place. A code
 * request goes through the view model, and its smsCode result starts a 61-second countdown on the
 * send button. A login click checks permission and validates input, then runs login, getAuthInfo
 * and the isAuthInfo observer: a value of 1 finishes the screen, and anything else sends the
 * stored location or clears the token. WeChat sign-in returns as a non-empty string on EventBus,
 * which is passed to goWeChatLogin.
 */
package com.calmeza.pinesource.ui.activity.user

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.bean.LocationBean
import com.calmeza.pinesource.bean.LoginBean
import com.calmeza.pinesource.constant.Constants
import com.calmeza.pinesource.constant.ConstantsValue
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.extends_.removeFromMMKV
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.extends_.setUnderLine
import com.calmeza.pinesource.ui.activity.home.WebActivity
import com.calmeza.pinesource.ui.viewmodel.user.LonginViewModel
import com.calmeza.pinesource.utils.DialogUtil
import com.calmeza.pinesource.utils.GetPhoneParamUtil
import com.calmeza.pinesource.utils.ThirdUseUtil
import com.calmeza.pinesource.weiget.EtInfo
import com.calmeza.pinesource.weiget.shape.ShapeButton
import com.calmeza.pinesource.weiget.shape.ShapeTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity<LonginViewModel>() {

    /**
     * Written by the login observer; nothing in this class reads it back.
     */
    var loginInfo: LoginBean? = null

    //倒计时
    private var mCountDownTimer: CountDownTimer? = null

    //声明AMapLocationClient类对象
    private var mLocationClient: AMapLocationClient? = null

    //声明mLocationOption对象
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Holds the last successful fix, and failed fixes leave it unchanged; an empty cityCode
     * therefore means no fix has succeeded yet on this screen.
     */
    var mLocationBean= LocationBean()

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun isOpenEventBus(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The SMS and WeChat handlers call this again whenever ConstantsValue.PHONE_ID is still
        // empty.
        GetPhoneParamUtil.getMobileId(this)
        val tvRegister = findViewById<TextView>(R.id.tv_register)
        tvRegister.setUnderLine()
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        tvAgreement.setUnderLine()
        val tvUserAgreement = findViewById<TextView>(R.id.tv_user_agreement)
        tvUserAgreement.setUnderLine()

        // Location starts only when both location permissions are granted; a denial shows the
        // permission dialog inside checkPermissions.
        checkPermissions {
            if (it) {
                startLocation()
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        // The emitted value is ignored; every emission restarts the countdown.
        mViewModel.smsCode.observe(this) {
            startCountDown()
        }
        // A successful login does not close the screen by itself; it chains into the authorisation
        // check, and the isAuthInfo observer decides the outcome.
        mViewModel.login.observe(this) {
            loginInfo = it
            mViewModel.getAuthInfo()
        }

        mViewModel.isAuthInfo.observe(this){
            // Only exactly 1 counts as authorised; null, 0 or any other value takes the else
            // branch.
            if (it!=null && it==1){
                toLogin()
            }else {
                startLocation()
                // Without a city code, the stored token is removed and isLogin is set to false;
                // with one, the location is sent for authorisation.
                if (mLocationBean.cityCode.isNullOrEmpty()) {
                    removeFromMMKV("token")
                    setToMMKV(false,"isLogin")
                    showToast("定位失败，请设置定位权限并打开wifi重试")
                } else {
                    mViewModel.toAuthInfo(mLocationBean)
                }
            }
        }
    }

    private fun toLogin() {
        // This screen's own onEvent ignores empty strings, so this post only reaches other
        // subscribers.
        EventBus.getDefault().post("")
        showToast("登录成功")
         finish()
    }

    override fun onViewClick() {
        super.onViewClick()
        // A view left out of this array never gets the click handler, even if the when below has a
        // branch for it.
        val setClicks = arrayOf(
            findViewById<ShapeTextView>(R.id.tv_sms_code),
            findViewById<ShapeButton>(R.id.btn_login),
            findViewById<LinearLayout>(R.id.ll_register),
            findViewById<TextView>(R.id.tv_agreement),
            findViewById<TextView>(R.id.tv_user_agreement),
            findViewById<ImageView>(R.id.img_back),
            findViewById<ImageView>(R.id.img_wechat_login),

            )
        setOnClickNoRepeat(*setClicks) {
            // The phone text is read on every click, including back and agreement clicks, before
            // the branch is chosen.
            val phone = findViewById<EtInfo>(R.id.et_phone).getEtText()
            // Branches match because findViewById returns the same View instance that was
            // registered in the array.
            when (it) {
                findViewById<ImageView>(R.id.img_back) -> finish()
                findViewById<ShapeTextView>(R.id.tv_sms_code) -> {
                    // 防止获取不到PHONE_ID
                    if (ConstantsValue.PHONE_ID.isEmpty()) {
                        GetPhoneParamUtil.getMobileId(this)
                    }
                    // 空值处理
                    if (phone.isEmpty()) {
                        showToast("请填写手机号")
                        return@setOnClickNoRepeat
                    }
                    mViewModel.getSmsCode(phone)
                }
                findViewById<ShapeButton>(R.id.btn_login) -> {
                    // Location permission is asked for on every login click; if it is refused,
                    // login is skipped and the permission dialog is shown.
                    checkPermissions {
                        if (it) {
                            login(phone)
                        }
                    }
                }
                findViewById<LinearLayout>(R.id.ll_register) -> {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("url", Constants.WEB_REGISTER)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.tv_agreement) -> {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("url", "http://portal.example/reg/license.html")
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.tv_user_agreement) -> {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("url", "http://portal.example/reg/user_agreement.html")
                    startActivity(intent)
                }
                findViewById<ImageView>(R.id.img_wechat_login) -> {
                    // 防止获取不到PHONE_ID
                    if (ConstantsValue.PHONE_ID.isEmpty()) {
                        GetPhoneParamUtil.getMobileId(this)
                    }
                    //判断协议是否被阅读
                    if (!checkAgreement()) {
                        return@setOnClickNoRepeat
                    }
                    ThirdUseUtil.weChatLogin(this)
                }
            }
        }
    }

    /**
     * Returns true only when the box is ticked; otherwise it shows the toast and returns false.
     */
    private fun checkAgreement() = if (!findViewById<AppCompatCheckBox>(R.id.cb_agreement).isChecked) {
        showToast("请阅读并同意平台协议")
        false
    } else {
        true
    }

    /**
     * Checks run in order and stop at the first failure with its toast. Only minimum lengths are
     * checked: a 10-digit phone such as 1380013800 fails with the 11-digit message, while a
     * 12-digit one passes. The agreement is checked last.
     */
    fun login(phone: String) {
        val msmCode = findViewById<EtInfo>(R.id.et_msm_code).getEtText()
        // 空值、手机号长度处理
        if (phone.isEmpty()) {
            showToast("请填写手机号")
            return
        }
        if (phone.length < 11) {
            showToast("请输入11位手机号")
            return
        }
        if (msmCode.isEmpty()) {
            showToast("请填写验证码")
            return
        }
        if (msmCode.length<6){
            showToast("请输入6位验证码")
            return
        }
        //判断协议是否被阅读
        if (!checkAgreement()) {
            return
        }
        mViewModel.login(phone, msmCode)
    }

    /**
     * 获取验证码倒计时
     */
    private fun startCountDown() {
        findViewById<ShapeTextView>(R.id.tv_sms_code).isEnabled = false
        // The timer runs for 61 s with 1 s ticks, and integer division gives the label, so about
        // 60999 ms left shows 60s; the extra second makes the label start near 60 and not 59.
        mCountDownTimer = object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<ShapeTextView>(R.id.tv_sms_code).text =
                    "重新获取(${millisUntilFinished / 1000}s)"
            }
            override fun onFinish() {
                findViewById<ShapeTextView>(R.id.tv_sms_code).text = "获取验证码"
                findViewById<ShapeTextView>(R.id.tv_sms_code).isEnabled = true
            }
        }.start()
    }

    private fun startLocation() {
        // The AMap location SDK requires these privacy flags to be set before an
        // AMapLocationClient is constructed.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)

        // Each call builds a new client and replaces the field, after releasing the earlier one.
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient?.setLocationListener { amapLocation ->
            if (amapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                mLocationBean.latitude = amapLocation.latitude.toString()
                mLocationBean.longitude = amapLocation.longitude.toString()
                mLocationBean.address = amapLocation.address
                mLocationBean.province = amapLocation.province
                mLocationBean.city = amapLocation.city
                mLocationBean.district = amapLocation.district
                mLocationBean.street = amapLocation.street
                mLocationBean.streetNum = amapLocation.streetNum
                mLocationBean.cityCode = amapLocation.cityCode
                mLocationBean.adCode = amapLocation.adCode
                // A successful fix stops and destroys the client; on failure it stays alive until
                // the next start or until the screen closes.
                mLocationClient?.stopLocation()
                mLocationClient?.onDestroy()
            } else {
                //定位失败
                showToast("定位失败，请设置定位权限并打开wifi重试")
            }
        }
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        if (null != mLocationClient) {
            //该方法默认为false，true表示只定位一次
            mLocationOption?.isOnceLocation = true
            //给定位客户端对象设置定位参数
            mLocationClient?.setLocationOption(mLocationOption)
            //停止定位后，本地定位服务并不会被销毁
            mLocationClient?.stopLocation()
            //启动定位
            mLocationClient?.startLocation()
        }
    }

    /**
     * RxPermissions emits true only when every requested permission is granted. The callback
     * always runs first, and on denial the dialog is shown afterwards.
     */
    private fun checkPermissions(callback: (state: Boolean) -> Unit) {
        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .subscribe { granted: Boolean ->
                if (granted) {
                    callback(true)
                } else {
                    // 拒绝授权或已经选择拒绝
                    callback(false)
                    DialogUtil.showPerDialog(this, "定位")
                }
            }
    }

    /**
     * This runs on the main thread because it drives the view model from UI code. An empty string
     * is the app's own login or payment notice, not a WeChat code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBean: String) {
        // A non-empty string is used directly as the argument to goWeChatLogin.
        if (eventBean.isNotEmpty()) mViewModel.goWeChatLogin(eventBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whichever path closed the screen.
        setToMMKV(false,"isLogin")
        //取消倒计时
        mCountDownTimer?.cancel()
        // Releases a client left alive after a failed fix; after a successful fix the listener has
        // already destroyed it.
        mLocationClient?.onDestroy()
    }
}
