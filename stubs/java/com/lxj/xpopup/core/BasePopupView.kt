// Stand-in for the XPopup library (com.lxj.xpopup, not served): a popup is its layout shown in a
// dialog window, centred, at the bottom, or as a drawer at the side.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

class PopupInfo {
    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true
    var popupPosition = PopupPosition.Left
    /**
     * This flag is stored but never read here, so no status-bar shadow is drawn, unlike XPopup,
     * whose drawer draws one when it is true.
     */
    var hasStatusBarShadow = false
}

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo = PopupInfo()
    private var dialog: Dialog? = null

    protected abstract fun getImplLayoutId(): Int
    protected open fun onCreate() {}
    protected open fun gravity() = Gravity.CENTER

    val isShow: Boolean get() = dialog?.isShowing == true

    fun show(): BasePopupView {
        val window = dialog ?: Dialog(context).also {
            if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
            it.setContentView(this)
            it.setCancelable(popupInfo.dismissOnBackPressed)
            it.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside)
            it.window?.setGravity(gravity())
            if (gravity() != Gravity.CENTER) {
                val full = ViewGroup.LayoutParams.MATCH_PARENT
                val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
                it.window?.setLayout(if (gravity() == Gravity.BOTTOM) full else wrap, if (gravity() == Gravity.BOTTOM) wrap else full)
            }
            dialog = it
        }
        window.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}

abstract class CenterPopupView(context: Context) : BasePopupView(context)

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun gravity() = Gravity.BOTTOM
}

abstract class DrawerPopupView(context: Context) : BasePopupView(context) {
    override fun gravity() = if (popupInfo.popupPosition == PopupPosition.Left) Gravity.START else Gravity.END
}
