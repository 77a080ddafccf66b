/*
 * Wraps a typed payload with its request kind and turns the whole object into an HTTP body, either
 * URL-encoded form or multipart, where Gson's JSON of itself (keys Type and Data) is sent as one
 * field named "request".
 */
package com.fenteno.desktop.data.services.api.requests

import com.fenteno.desktop.data.enums.RequestType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.RequestBody

data class BaseRequest<T>(
    @SerializedName("Type")
    var type: RequestType? = null,
    @SerializedName("Data")
    var data: T? = null,
) {
    fun toRequestBody(): RequestBody {
        val requestBuilder = FormBody.Builder()
        val requestJson = Gson().toJson(this)
        requestBuilder.add("request", requestJson)
        return requestBuilder.build()
    }

    fun toMultipartRequestBody(withFile: MultipartBody.Part? = null): MultipartBody {
        val requestBuilder = MultipartBody.Builder()
        val requestJson = Gson().toJson(this)
        requestBuilder.addFormDataPart("request", requestJson)
        // An optional file part goes after the JSON field; when it is null the body carries only
        // the JSON.
        if (withFile != null)
            requestBuilder.addPart(withFile)
        requestBuilder.setType(MultipartBody.FORM)
        return requestBuilder.build()
    }

}
