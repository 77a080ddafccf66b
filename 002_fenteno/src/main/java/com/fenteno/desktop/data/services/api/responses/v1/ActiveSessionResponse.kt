/*
 * Gson fills this session record from JSON, mapping snake_case keys onto camelCase properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ActiveSessionResponse(
    val token: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("end_at") val endAt: String?,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("location_name") val locationName: String,
    @SerializedName("app_type") val appType: Int
)
