/*
 * Request body describing the client app and machine, mapped to snake_case JSON keys by Gson
 * annotations.
 */
package com.fenteno.desktop.core.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

class AuthSessionRequest(
    @SerializedName("app_type")
    val appType: Int,
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("device_name")
    val deviceName: String,
    @SerializedName("use_proxy")
    val useProxy: Boolean,
    @SerializedName("cpu_model")
    val cpuModel: String,
    @SerializedName("ram_size")
    val ramSize: Long
) {
    @SerializedName("audio_available")
    val audioAvailable: Boolean = true
    @SerializedName("video_available")
    var videoAvailable: Boolean = false
        private set
    /**
     * The time is stamped from the local clock and zone when the object is built, not when it is
     * sent; ZZ writes the offset with a colon, such as +03:00.
     */
    @SerializedName("local_time")
    val localTime: String = DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
}
