/*
 * A drawer popup whose logout entry clears the stored login, closes the drawer and opens the login
 * screen.
 */
package com.calmeza.pinesource.ui.dialog

import android.app.Activity
import android.content.Intent
import com.calmeza.pinesource.R
import com.calmeza.pinesource.extends_.removeFromMMKV
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.setToMMKV
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.ui.activity.user.LoginActivity
import com.lxj.xpopup.core.DrawerPopupView

/**
 * The settings drawer: logging out clears the stored login and opens the login screen.
 */
class SettingDialog(private val activity: Activity) : DrawerPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_setting

    override fun onCreate() {
        setOnClickNoRepeat(findViewById(R.id.tv_logout)) {
            // With the token gone, NetworkApi's interceptor stops sending an Authorization header
            // on later calls.
            removeFromMMKV("token")
            removeFromMMKV("userId")
            removeFromMMKV("userInfo")
            // isLogin is stored as false rather than removed, so a later read finds the key
            // present.
            setToMMKV(false, "isLogin")
            dismiss()
            activity.showToast("已退出登录")
            // The Intent carries no flags, so this only starts LoginActivity on top of the current
            // screen.
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
