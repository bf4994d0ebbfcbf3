/*
 * Holds one nullable config value, the type of ConstantsValue's face-state fields.
 */
package com.calmeza.pinesource.bean

data class ConfigsInfoBean(var configVal: String? = null)
