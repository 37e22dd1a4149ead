package com.solterix.brother.provider.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object StringUtils {

    /**
     * 手机号校验：1开头的11位数字
     */
    fun checkPhone(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

    /**
     * Rewrites a date from one pattern into another; null when it does not parse.
     * "2020-3-1" with "yyyy-MM-dd" into "yyyy-MM-dd HH:mm:ss" gives "2020-03-01 00:00:00".
     */
    fun strFormatDate(date: String, fromPattern: String, toPattern: String): String? = try {
        SimpleDateFormat(toPattern, Locale.getDefault()).format(SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date)!!)
    } catch (e: ParseException) {
        null
    }

    /**
     * Milliseconds of the date in the given pattern; 0 when it is missing or does not parse.
     */
    fun date2TimeStamp(date: String?, pattern: String): Long = try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(date ?: "")?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds.
     */
    fun dateToStamp(date: String): Long = date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss")
}
