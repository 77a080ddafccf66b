/*
 * Wraps a single login string read from the JSON key login.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ExternalLoginResponse(
    @SerializedName("login")
    val login: String
)
