/*
 * One delivery address; ShopAddressActivity shows its name, mobile and address.
 */
package com.calmeza.pinesource.bean

data class ShopAddressBean(var id: String? = null, var name: String? = null, var mobile: String? = null, var address: String? = null)
