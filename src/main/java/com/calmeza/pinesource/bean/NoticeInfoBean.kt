/*
 * An empty class with no fields, methods or constructor arguments.
 */
package com.calmeza.pinesource.bean

class NoticeInfoBean
