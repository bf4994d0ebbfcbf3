/*
 * An empty class; it defines no properties, methods or constructor arguments.
 */
package com.calmeza.pinesource.bean

class SearchProduct
