/*
 * Carries a realm and a host, read from JSON keys of the same names.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class Spnego(
    @SerializedName("realm")
    val realm: String,
    @SerializedName("host")
    val host: String
)
