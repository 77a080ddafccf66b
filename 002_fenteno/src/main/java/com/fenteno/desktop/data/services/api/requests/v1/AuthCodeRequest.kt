/*
 * Gson body carrying a code with app and device details; SerializedName gives the snake_case keys,
 * while code and state keep their Kotlin names.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class AuthCodeRequest(
    val code: String,
    @SerializedName("redirect_uri")
    val redirectUri: String,
    @SerializedName("app_type")
    val appType: Int, 
    @SerializedName("device_name")
    val deviceName: String,
    val state: String
)
