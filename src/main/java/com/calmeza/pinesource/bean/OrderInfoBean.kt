/*
 * Groups goods, SKUs and live-room data with three nullable status codes and an
 * unchecked-by-default selection flag.
 */
package com.calmeza.pinesource.bean

data class OrderInfoBean(
    var goodsInfo: GoodsInfoBean,
    var skuList: List<SkuInfo>,
    var broadcastingRoom: LiveInfo,
    var status101: Int? = null,
    var status301: Int? = null,
    var status401: Int? = null,
    var id: String,
    var name: String,
    var isCheck: Boolean = false
)
