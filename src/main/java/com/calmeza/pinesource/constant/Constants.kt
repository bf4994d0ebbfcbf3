/*
 * Compile-time keys and web page addresses, read by other classes as constants.
 */
package com.calmeza.pinesource.constant

/**
 * Most of the page addresses are built by appending a path to WEB_H5_HEAD, which ends in a slash,
 * so no separator is added between them.
 */
object Constants {
    //极获鸟广告
    const val AD_APP_ID = "jhn-app-id"
    const val AD_INCENTIVE_ID = "jhn-incentive-id"

    //微信开放平台
    const val WX_APP_ID = "wx-app-id"

    //H5地址
    const val WEB_H5_HEAD = "https://h5.portal.example/"
    /**
     * Unlike the pages below it, this address is written out in full and does not use WEB_H5_HEAD.
     */
    const val WEB_REGISTER = "http://portal.example/reg/register.html"
    const val WEB_Newbie_Guide = WEB_H5_HEAD + "trees/#/newbie"
    const val WEB_BONUS_LIST = WEB_H5_HEAD + "trees/#/bonus/"
    const val WEB_WELFARE_LIST = WEB_H5_HEAD + "trees/#/welfare/"
    const val WEB_GREEN_LIST = WEB_H5_HEAD + "trees/#/green/"
    const val WEB_CONTRIBUTE_LIST = WEB_H5_HEAD + "trees/#/contribute/"
    const val WEB_JOIN_CENTER = WEB_H5_HEAD + "operation/#/join/"
}
