/*
 * Runs the face check in three steps: it gets a certify id from the backend using the SDK's meta
 * info, runs the SDK check on that id, and reports the id back only when the check passes.
 * Subclasses change the title and the two backend calls by overriding the open members, and keep
 * this flow. Every outcome, success or failure, is written into the content text and also shown as
 * a toast.
 */
package com.calmeza.pinesource.ui.activity.task

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aliyun.aliyunface.api.ZIMFacade
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.base.api.NetworkApi
import com.calmeza.pinesource.bean.RealNameBean
import com.calmeza.pinesource.bean.api.ApiResponse
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.extends_.showToast
import com.calmeza.pinesource.weiget.shape.ShapeButton
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

/**
 * Real-name face check: asks the backend for a certify id with the face SDK's meta info, runs
 * the face check, then reports the certify id; the result is shown.
 */
open class ChooseRealTypeActivity : BaseActivity<BaseViewModel>() {
    /**
     * Read in initView; a subclass override changes the title shown.
     */
    open val title = "实名认证"

    /**
     * Override point for the first backend call; ChooseSpeedTypeActivity sends it to its own
     * endpoint.
     */
    open suspend fun getCertifyId(metaInfo: String): ApiResponse<RealNameBean> = NetworkApi.apiService.getRealCertifyId(metaInfo)

    /**
     * Override point for the report sent after a passed check.
     */
    open suspend fun pushCertifyId(certifyId: String): ApiResponse<Any> = NetworkApi.apiService.pushRealName(certifyId)

    override fun layoutId() = R.layout.activity_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = "请在光线充足处进行人脸认证"
    }

    override fun onViewClick() {
        val button = findViewById<ShapeButton>(R.id.btn_action)
        button.text = "开始人脸认证"
        button.visibility = View.VISIBLE
        setOnClickNoRepeat(button) {
            // Meta info is collected again on each click; a null certifyId in the answer is passed
            // on to the SDK as an empty string.
            mViewModel.request({ getCertifyId(ZIMFacade.getMetaInfos(this)) }, { verify(it.certifyId ?: "") }, { showResult(it.errorMsg) }, true)
        }
    }

    private fun verify(certifyId: String) {
        ZIMFacadeBuilder.create(this).verify(certifyId, true) { response ->
            if (response.code == ZIMFacade.CODE_PASSED) {
                // Only a passed check reaches the backend; any other code shows the SDK's reason
                // together with the failure text.
                mViewModel.request({ pushCertifyId(certifyId) }, { showResult("认证成功") }, { showResult(it.errorMsg) }, true)
            } else {
                showResult("认证失败：" + response.reason)
            }
            true
        }
    }

    private fun showResult(text: String) {
        findViewById<TextView>(R.id.tv_content).text = text
        showToast(text)
    }
}
