/*
 * Wraps a typed payload with a request type and serializes the whole object with Gson into a
 * single "request" field. That field is sent either as a URL-encoded form body or as a multipart
 * body, which can also carry one file part.
 */
package com.fenteno.desktop.core.data.services.api.requests

import com.fenteno.desktop.core.data.enums.RequestType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

data class BaseRequest<T>(
    @SerializedName("Type") var type: RequestType? = null,
    @SerializedName("Data") var data: T? = null
) {
    fun toRequestBody() : RequestBody {
        val requestBody = FormBody.Builder()

        // Gson uses the SerializedName keys, so the value looks like {"Type":…,"Data":…}, and a
        // default Gson leaves null fields out.
        return requestBody
            .add(
                "request",
                Gson().toJson(this)
            )
            .build()
    }

    fun toMultipartRequestBody(withFile: MultipartBody.Part? = null) : MultipartBody {
        val requestBody = MultipartBody.Builder()
        val completeRequestBodyBuilder = requestBody

        completeRequestBodyBuilder.addFormDataPart(
            name = "request",
            value = Gson().toJson(this)
        )

        if(withFile == null) {
            return completeRequestBodyBuilder
                .setType("multipart/form-data".toMediaType())
                .build()
        }


        completeRequestBodyBuilder.addPart(withFile)

        return completeRequestBodyBuilder
            .setType("multipart/form-data".toMediaType())
            .build()
    }
}
