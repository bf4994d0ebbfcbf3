/*
 * Sets the title from the order-state extra and always shows the empty-orders text; it makes no
 * requests.
 */
package com.calmeza.pinesource.ui.activity.my

import android.os.Bundle
import android.widget.TextView
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The orders of one state (extra "positionType" "1".."4"); the backend has no order list.
 */
class OrderListActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val states = mapOf("1" to "待付款", "2" to "待发货", "3" to "待收货", "4" to "全部订单")
        // A missing or unknown positionType falls back to the all-orders title; "2", for example,
        // picks the second entry.
        findViewById<TextView>(R.id.tv_title).text = states[intent.getStringExtra("positionType") ?: ""] ?: "全部订单"
        findViewById<TextView>(R.id.tv_content).text = "暂无订单"
    }
}
