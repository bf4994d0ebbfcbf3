/*
 * Declares an empty class holding no data and defining no methods.
 */
package com.calmeza.pinesource.bean

class PushOrderBean
