/*
 * Gson model of a QR login token, with its expiry kept as unparsed text.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AuthorizationQrCodeResponse(
    val token: String,
    @SerializedName("expired_at")
    val expiredAt: String
)
