/*
 * An empty class that carries no fields and no methods.
 */
package com.calmeza.pinesource.bean

class LiveListBean
