/*
 * Reads the stored member id and loads that member's profile once, showing the nickname, account
 * and ID as text.
 */
package com.calmeza.pinesource.ui.activity.user

import android.os.Bundle
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.extends_.getFromMMKV
import com.calmeza.pinesource.extends_.showToast
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The signed-in member's profile.
 */
class UserInfoActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = "个人信息"
        // With no stored userId, the request is sent with an empty id.
        val userId = getFromMMKV<String>("userId") ?: ""
        mViewModel.request({ NetworkApi.apiService.getEditUserInfo(userId) }, {
            // Kotlin string templates print a null field as "null".
            findViewById<TextView>(R.id.tv_content).text = "昵称：${it.nickName}\n账号：${it.userName}\nID：${it.id}"
        }, { showToast(it.errorMsg) }, true)
    }
}
