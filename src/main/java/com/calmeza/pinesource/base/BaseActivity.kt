/*
 * Base for ViewModel-backed activities. initView only calls the onViewClick hook. The loading
 * methods drive an XPopup dialog. Subclasses opt into EventBus through isOpenEventBus, which
 * registers in onCreate and unregisters in onDestroy.
 */
package com.calmeza.pinesource.base

import android.os.Bundle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity<VM : BaseViewModel> : BaseVmActivity<VM>() {
    /**
     * showLoading replaces this each time. Calling dismissLoading before any showLoading throws,
     * because it is still uninitialized.
     */
    private lateinit var dialog: LoadingPopupView

    open fun onViewClick() {}
    override fun initView(savedInstanceState: Bundle?) {
        onViewClick()
    }

    override fun showLoading(message: String) {//加载对话框
        dialog = XPopup.Builder(this).asLoading(message)
        dialog.show()
    }

    override fun dismissLoading() {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isOpenEventBus()) {
            EventBus.getDefault().register(this)//注册Eventbus
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOpenEventBus()) {
            EventBus.getDefault().unregister(this)//注销Eventbus
        }
    }

    /**
     * Should give the same answer in onCreate and onDestroy, so that each registration is matched.
     */
    open fun isOpenEventBus():Boolean{
        return false
    }

    override fun createObserver() {

    }


}
