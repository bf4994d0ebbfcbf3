package com.calmeza.pinesource.base

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<VM : BaseViewModel> : BaseVmFragment<VM>() {
    private lateinit var dialog: LoadingPopupView

    open fun onViewClick() {}
    override fun initView(savedInstanceState: Bundle?) {
        onViewClick()
    }

    override fun showLoading(message: String) {
        // Each call replaces the held popup, so only the latest one can be dismissed. mActivity is
        // the host activity supplied by the base class.
        dialog = XPopup.Builder(mActivity).asLoading(message)
        dialog.show()
    }

    /**
     * Throws if showLoading was never called, since dialog is lateinit.
     */
    override fun dismissLoading() {
        dialog.dismiss()
    }

    override fun lazyLoadData() {

 }

    /**
     * Registration waits until the view exists, once per fragment even when the view is made
     * again. The matching unregister is in onDestroy, gated by the same isOpenEventBus flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isOpenEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)//注册Eventbus
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOpenEventBus()) {
            EventBus.getDefault().unregister(this)//注销Eventbus
        }
    }

    open fun isOpenEventBus():Boolean{
        return false
    }

    override fun createObserver() {
    }


}
