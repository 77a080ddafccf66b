/*
 * Gson fills this from a route response with a REST server and an optional auth server.
 */
package com.fenteno.desktop.data.services.api.responses

import com.google.gson.annotations.SerializedName

data class RouteResponseData(
    @SerializedName("AuthServer")
    val authServer: String?,
    @SerializedName("RestServer")
    val restServer: String
)
