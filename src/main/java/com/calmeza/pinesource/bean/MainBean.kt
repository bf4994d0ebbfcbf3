/*
 * Declares an empty class; it has no state or behavior.
 */
package com.calmeza.pinesource.bean

class MainBean
