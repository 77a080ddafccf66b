/*
 * Login, mode and version payload, which Gson writes under the keys Login, Mode and Version.
 */
package com.fenteno.desktop.data.services.api.requests

import com.google.gson.annotations.SerializedName

data class RouteRequestData(

    @SerializedName("Login")
    val login: String,

    @SerializedName("Mode")
    val mode: String,

    @SerializedName("Version")
    val version: String
)
