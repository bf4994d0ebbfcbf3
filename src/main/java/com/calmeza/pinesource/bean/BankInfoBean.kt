/*
 * Declares an empty class; it carries no fields or behavior.
 */
package com.calmeza.pinesource.bean

class BankInfoBean
