package com.galmera.cloud.version.converter.body

/**
 * Download progress, called on the download thread.
 */
interface ProgressResponseListener {
    fun onResponseProgress(byteRead: Long, byteTotal: Long, done: Boolean)
}
