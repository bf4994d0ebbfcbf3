/*
 * Declares an empty class with no data and no methods.
 */
package com.calmeza.pinesource.bean

class SkuInfo
