/*
 * Declares an empty class with no members of any kind.
 */
package com.calmeza.pinesource.bean

class LiveInfo
