/*
 * Maps the capitalised JSON keys ClientID, AuthUrl and RedirectUrl onto three non-null string
 * properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ExternalAuthResponse(
    @SerializedName("ClientID")
    val clientId: String,
    @SerializedName("AuthUrl")
    val authUrl: String,
    @SerializedName("RedirectUrl")
    val redirectUrl: String
)
