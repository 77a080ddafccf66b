package com.fenteno.desktop.api.converters

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gives null for an empty response body, where the next converter (Gson) would fail on it.
 * Any other body goes to the next converter.
 */
class EmptyBodyConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) {
                body.close()
                null
            } else {
                delegate.convert(body)
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): EmptyBodyConverterFactory = EmptyBodyConverterFactory()
    }
}
