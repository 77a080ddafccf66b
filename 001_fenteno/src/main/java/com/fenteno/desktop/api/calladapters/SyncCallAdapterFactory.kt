package com.fenteno.desktop.api.calladapters

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Lets an API method return its body type directly instead of Call: the call is executed on the
 * calling thread. A non-2xx reply throws HttpException; a network failure throws IOException.
 * Methods that return Call (and suspend methods) are left to Retrofit's own adapters.
 */
class SyncCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) == Call::class.java) return null

        return object : CallAdapter<Any?, Any?> {
            override fun responseType(): Type = returnType

            override fun adapt(call: Call<Any?>): Any? {
                val response = call.execute()
                if (!response.isSuccessful) throw HttpException(response)
                return response.body()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): SyncCallAdapterFactory = SyncCallAdapterFactory()
    }
}
