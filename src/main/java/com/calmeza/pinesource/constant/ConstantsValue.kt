package com.calmeza.pinesource.constant

import com.calmeza.pinesource.bean.ConfigsInfoBean

/**
 * Values learned at run time (device id, server configs), read across the app.
 */
object ConstantsValue {
    var PHONE_ID = ""
    var greenSwitchWelfareValue = ""
    var REAL_FACE_STATE: ConfigsInfoBean? = null
    var REAL_FACE_STATE_SPEED: ConfigsInfoBean? = null
    var BIND_ZHI_TEXT = ""
    var REAL_NAME = "10"
    var REAL_NAME_REMARK = ""
    var REAL_PAY_OPEN = ""
    var GOODS_PAY_OPEN = ""
    var ENTRANCE_B = ""
    var WEB_WECHAT_SERVICE = "https://work.weixin.example/kfid/pinesource"
}
