/*
 * Gson fills this single-field object from the JSON "login" key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AccountResponse(
    @SerializedName("login") val login: String,
)
