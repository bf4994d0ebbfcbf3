package com.calmeza.pinesource.ui.activity.task

import com.calmeza.pinesource.base.api.NetworkApi

/**
 * The speed edition's face check, through the speed endpoints.
 */
class ChooseSpeedTypeActivity : ChooseRealTypeActivity() {
    override val title = "极速版认证"

    override suspend fun getCertifyId(metaInfo: String) = NetworkApi.apiService.getSpeedCertifyId(metaInfo)

    override suspend fun pushCertifyId(certifyId: String) = NetworkApi.apiService.pushSpeedTurn(certifyId)
}
