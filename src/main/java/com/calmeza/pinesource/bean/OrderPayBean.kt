package com.calmeza.pinesource.bean

/**
 * An order to pay: its amount, the Alipay order string, or WeChat Pay's parameters.
 */
data class OrderPayBean(
    var orderId: String? = null,
    var payAmount: Double? = null,
    var orderData: String? = null,
    var appid: String? = null,
    var partnerid: String? = null,
    var prepayid: String? = null,
    var packageValue: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null
)
