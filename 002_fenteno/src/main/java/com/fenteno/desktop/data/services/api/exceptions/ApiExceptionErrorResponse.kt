/*
 * Gson model for an error body whose error_codes field lists the server's error codes.
 */
package com.fenteno.desktop.data.services.api.exceptions

import com.google.gson.annotations.SerializedName

data class ApiExceptionErrorResponse(
    @SerializedName("error_codes")
    val errorCodes: List<String>? = emptyList()
)
