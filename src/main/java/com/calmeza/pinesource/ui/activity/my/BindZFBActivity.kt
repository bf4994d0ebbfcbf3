/*
 * Shows a title and the withdrawal text held in ConstantsValue at the moment the screen opens.
 */
package com.calmeza.pinesource.ui.activity.my

import android.os.Bundle
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.constant.ConstantsValue
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * Binding Alipay for withdrawals: shows the server's withdrawal text.
 */
class BindZFBActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = "绑定支付宝"
        // The text is read once; a later change to BIND_ZHI_TEXT does not update an open screen.
        // It stays blank until something sets it.
        findViewById<TextView>(R.id.tv_content).text = ConstantsValue.BIND_ZHI_TEXT
    }
}
