// Stand-in for the XPopup library (com.lxj.xpopup, not served): the builder that sets a popup's
// options and makes the loading popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.LoadingPopupView

class XPopup {
    class Builder(private val context: Context?) {
        private val info = PopupInfo()

        fun dismissOnTouchOutside(value: Boolean) = apply { info.dismissOnTouchOutside = value }
        fun dismissOnBackPressed(value: Boolean) = apply { info.dismissOnBackPressed = value }
        fun popupPosition(value: PopupPosition) = apply { info.popupPosition = value }
        fun hasStatusBarShadow(value: Boolean) = apply { info.hasStatusBarShadow = value }

        fun asLoading(title: CharSequence?): LoadingPopupView = asCustom(LoadingPopupView(context!!, title))

        fun <P : BasePopupView> asCustom(popup: P?): P = popup!!.also { it.popupInfo = info }
    }
}
