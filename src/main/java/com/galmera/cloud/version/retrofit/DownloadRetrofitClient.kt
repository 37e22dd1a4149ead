package com.galmera.cloud.version.retrofit

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

import com.galmera.cloud.version.converter.body.ProgressResponseListener

object DownloadRetrofitClient {

    /**
     * A service whose calls save the response body to the file path given as the request's String
     * tag, reporting the bytes read to listener, and answer that File.
     */
    fun <T> createResponseService(service: Class<T>, listener: ProgressResponseListener): T {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val filePath = chain.request().tag(String::class.java)
            if (!response.isSuccessful || filePath == null) return@addInterceptor response
            val body = response.body()!!
            val file = File(filePath)
            file.parentFile?.mkdirs()
            var byteRead = 0L
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    var count = input.read(buffer)
                    while (count != -1) {
                        output.write(buffer, 0, count)
                        byteRead += count
                        listener.onResponseProgress(byteRead, body.contentLength(), false)
                        count = input.read(buffer)
                    }
                }
            }
            listener.onResponseProgress(byteRead, body.contentLength(), true)
            response.newBuilder().body(ResponseBody.create(null, file.path)).build()
        }.build()
        // Every call passes a full url, so the base url is never requested.
        return Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) } // callbacks on the main thread, as on a device
                .addConverterFactory(object : Converter.Factory() {
                    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
                            if (type == File::class.java) Converter<ResponseBody, File> { File(it.string()) } else null
                })
                .build()
                .create(service)
    }
}
