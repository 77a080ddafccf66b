/*
 * Holds login credentials plus an integer appType and a deviceName, which Gson writes as app_type
 * and device_name.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val login: String,
    val password: String,
    @SerializedName("app_type")
    val appType: Int,
    @SerializedName("device_name")
    val deviceName: String
)
