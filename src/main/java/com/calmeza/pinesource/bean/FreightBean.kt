/*
 * An empty class with no properties, constructor arguments or methods.
 */
package com.calmeza.pinesource.bean

class FreightBean
