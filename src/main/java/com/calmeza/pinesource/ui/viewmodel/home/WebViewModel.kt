/*
 * Reports a watched ad task to the API and splits the outcome over two LiveData: the same bean
 * goes to watchTask on success, and the error message goes to watchTaskFail on failure and is also
 * toasted.
 */
package com.calmeza.pinesource.ui.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.zxd.beanzxd.AdContentBean
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   H5页面，上报看视频任务
 */
class WebViewModel : BaseViewModel() {
    var watchTask = MutableLiveData<Any>()
    var watchTaskFail = MutableLiveData<String>()

    fun putWatchTask(bean: AdContentBean) {
        // No loading flag or text is passed here, unlike most calls in the other view models.
        request(
            { NetworkApi.apiService.putWatchTask(bean) },
            { watchTask.postValue(bean) },
            {
                watchTaskFail.postValue(it.errorMsg)
                appContext.showToast(it.errorMsg)
            }
        )
    }
}
