/*
 * An empty class with no fields, constructor arguments or methods.
 */
package com.calmeza.pinesource.bean

class AreaInfoBean
