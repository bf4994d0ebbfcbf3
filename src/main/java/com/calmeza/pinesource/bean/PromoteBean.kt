/*
 * A named promote link; PromoteActivity shows its name and url on two lines.
 */
package com.calmeza.pinesource.bean

data class PromoteBean(var name: String? = null, var url: String? = null)
