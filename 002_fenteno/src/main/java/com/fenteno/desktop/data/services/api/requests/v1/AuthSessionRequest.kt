/*
 * Gson body describing the client app and device: the constructor takes four values, and the class
 * body adds three fields that it fixes or computes itself.
 */
package com.fenteno.desktop.data.services.api.requests.v1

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
    val useProxy: Boolean
) {
    @SerializedName("audio_available")
    val audioAvailable: Boolean = true

    /**
     * The only mutable field; it stays false unless changed before serialization.
     */
    @SerializedName("video_available")
    var videoAvailable: Boolean = false

    /**
     * Set once when the object is built, from the current local time; ZZ appends the zone offset
     * with a colon.
     */
    @SerializedName("local_time")
    val localTime: String = DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
}
