/*
 * Payment values with no defaults, so every field must be given when constructing one.
 */
package com.calmeza.pinesource.bean

data class PushPayBean(
    var price: Double,
    var isGreen: Int,
    var orderId: String,
    var payType: Int,
    var rewardNum: Double,
    var welfareNum: Double
)
