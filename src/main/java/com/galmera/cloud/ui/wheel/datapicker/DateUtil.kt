package com.galmera.cloud.ui.wheel.datapicker

object DateUtil {

    /**
     * Splits "yyyy-M-d" (padded or not) into [year, month, day].
     */
    fun getDateForString(date: String): List<Int> = date.split("-").map { it.trim().toInt() }
}
