/*
 * Loads the member's delivery address list once, when the view is set up, and writes it as plain
 * text into the shared info layout.
 */
package com.calmeza.pinesource.ui.activity.goods

import android.os.Bundle
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.extends_.showToast
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The member's delivery addresses.
 */
class ShopAddressActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = "收货地址"
        // An empty list shows a placeholder. Otherwise each address takes two lines, and entries
        // are separated by a blank line; a failure shows a toast with the error message.
        mViewModel.request({ NetworkApi.apiService.getShopAddressList() }, { list ->
            findViewById<TextView>(R.id.tv_content).text =
                if (list.isEmpty()) "暂无收货地址" else list.joinToString("\n\n") { "${it.name}  ${it.mobile}\n${it.address}" }
        }, { showToast(it.errorMsg) }, true)
    }
}
