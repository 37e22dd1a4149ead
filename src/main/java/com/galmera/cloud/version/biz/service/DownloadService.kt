package com.galmera.cloud.version.biz.service

import java.io.File
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Create it with DownloadRetrofitClient, which saves the body to filePath (the request's tag).
 */
interface DownloadService {

    @Streaming
    @GET
    fun download(@Url url: String, @Tag filePath: String): Call<File>
}
