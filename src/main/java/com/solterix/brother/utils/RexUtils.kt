/*
 * Matches 11 digits that start with 1 then 3 to 9; null gives false.
 */
package com.solterix.brother.utils

object RexUtils {

    /**
     * 是否为手机号：1开头的11位数字
     */
    fun isMobile(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
}
