/*
 * Gson model of an API error body that reads the error_codes array into errorCodes.
 */
package com.fenteno.desktop.core.data.services.api.exceptions

import com.google.gson.annotations.SerializedName

data class ApiExceptionErrorResponse(
    @SerializedName("error_codes")
    val errorCodes: List<String>? = emptyList()
)
