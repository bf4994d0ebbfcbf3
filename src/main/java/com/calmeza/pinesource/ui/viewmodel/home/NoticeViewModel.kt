/*
 * Fetches the notice list from NetworkApi.apiService and publishes it through noticeList, showing
 * the loading text while waiting and toasting the error message if the request fails.
 */
package com.calmeza.pinesource.ui.viewmodel.home

import androidx.lifecycle.MutableLiveData
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.NoticeInfoBean
import com.calmeza.pinesource.extends_.showToast
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/*
   首页，请求数据统一管理
 */
class NoticeViewModel :BaseViewModel(){
    /*
      查询公告列表
     */
    var noticeList: MutableLiveData<List<NoticeInfoBean>> = MutableLiveData()

    fun getNoticeList(){
        request(
            { NetworkApi.apiService.getNoticeList() },
            {
              // postValue accepts the result from whichever thread the request helper completes
              // on.
              noticeList.postValue(it)
            },
            {
                appContext.showToast(it.errorMsg)
            },true,"加载中..."
        )
    }

}
