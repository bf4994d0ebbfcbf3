/*
 * Declares an empty class that holds no data and no logic.
 */
package com.calmeza.pinesource.bean

class GoodsInfoBean
