/*
 * Sorts the device by manufacturer and brand into the codes listed below.
 */
package com.solterix.brother.utils

import android.os.Build

object RomUtils {

    /**
     * 品牌类型，1=华为，2=小米，3=OPPO，4=VIVO，0=其他（用极光推送）
     */
    fun mobileBrand(): Int {
        // Both fields are joined and lowercased, so, for example, HONOR in either one gives 1.
        val brand = "${Build.MANUFACTURER} ${Build.BRAND}".lowercase()
        return when {
            "huawei" in brand || "honor" in brand -> 1
            "xiaomi" in brand || "redmi" in brand -> 2
            "oppo" in brand -> 3
            "vivo" in brand -> 4
            else -> 0
        }
    }
}
