/*
 * Gson model of one sign-in method: its client, endpoint URLs and optional spnego settings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AuthType(
    @SerializedName("type")
    val type: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("auth_url")
    val authUrl: String,
    @SerializedName("redirect_url")
    val redirectUrl: String,
    @SerializedName("api_url")
    val apiUrl: String,
    @SerializedName("spnego")
    val spnego: Spnego?,
) {

    /**
     * Recomputed on each read and not stored; null when type is any value other than "oidc".
     */
    val authTypeEnum: AuthTypeEnum?
        get() = AuthTypeEnum.fromString(type)

}
