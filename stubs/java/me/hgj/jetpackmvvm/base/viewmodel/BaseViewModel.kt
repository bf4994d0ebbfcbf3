// Stand-in for the JetpackMvvm library (not served): the view model base whose loading requests
// reach the screen's showLoading / dismissLoading. Overlapping requests share one loading view.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val showDialog = MutableLiveData<String>()
    val dismissDialog = MutableLiveData<Boolean>()
    private var loadingCount = 0

    fun startLoading(message: String) {
        if (loadingCount++ == 0) showDialog.value = message
    }

    fun stopLoading() {
        if (--loadingCount == 0) dismissDialog.value = true
    }
}
