/*
 * Loads the member's promote links once, when the view is set up, and shows them under an ID line
 * in the shared info layout.
 */
package com.calmeza.pinesource.ui.activity.home

import android.os.Bundle
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.extends_.showToast
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * The member's promote links (extra "mId" is the member id).
 */
class PromoteActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = "我的推广码"
        // A missing "mId" extra is joined as the text "null".
        val head = "ID：" + intent.getStringExtra("mId")
        // The ID line always comes first, even when the list is empty; every entry after it is
        // separated by a blank line.
        mViewModel.request({ NetworkApi.apiService.getPromoteUrl() }, { list ->
            findViewById<TextView>(R.id.tv_content).text =
                (listOf(head) + list.map { "${it.name}\n${it.url}" }).joinToString("\n\n")
        }, { showToast(it.errorMsg) }, true)
    }
}
