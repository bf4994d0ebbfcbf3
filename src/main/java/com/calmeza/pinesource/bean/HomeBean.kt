/*
 * An empty class; it declares no fields, methods or constructor parameters.
 */
package com.calmeza.pinesource.bean

class HomeBean
