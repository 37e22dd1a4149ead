/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package com.solterix.brother.provider.utils

import com.google.gson.Gson

object GsonUtils {

    private val gson = Gson()

    /**
     * Empty JSON gives null.
     */
    fun <T> json2Bean(json: String, clazz: Class<out T>): T = gson.fromJson(json, clazz)

    fun bean2json(obj: Any?): String = gson.toJson(obj)
}
