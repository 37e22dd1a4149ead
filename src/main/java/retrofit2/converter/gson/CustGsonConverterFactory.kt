package retrofit2.converter.gson

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.td.framework.biz.NetError
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson for the backend's envelope {code, msg, data}: a body whose code is not 200 fails the call
 * with a NetError carrying msg, before a presenter maps its data. Bodies without a code (the bare
 * token) are converted as they are.
 */
class CustGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    private val requestFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            val json = body.use { JsonParser.parseString(it.string()) }
            val envelope = if (json.isJsonObject) json.asJsonObject else null
            val code = envelope?.get("code")
            if (code != null && code.asInt != 200) {
                throw NetError(envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString, NetError.BusinessError)
            }
            adapter.fromJsonTree(json)
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
        requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        fun create() = CustGsonConverterFactory(Gson())
    }
}
