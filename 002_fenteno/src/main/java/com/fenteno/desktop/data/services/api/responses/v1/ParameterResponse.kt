/*
 * Carries one parameter read through Gson's named keys, with color held as an integer.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ParameterResponse(
    @SerializedName("id") val id: String,
    @SerializedName("color") val color: Int,

    @SerializedName("name") val name: String,

    @SerializedName("value") val value: String,
)
