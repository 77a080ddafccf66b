/*
 * Request payload that Gson turns into JSON, holding one statistics record and the files sent with
 * it.
 */
package com.fenteno.rda.core.data.services.api.requests

import com.google.gson.annotations.SerializedName

/**
 * Annotated properties are written under snake_case keys, and the rest keep their Kotlin names,
 * such as at and result.
 */
data class StatisticsRequest(
    val at: String,
    val duration: Int,
    val files: List<StatisticsTransferFile>,
    @SerializedName("host_user_id")
    val hostUserId: String,
    @SerializedName("host_version")
    val hostVersion: String,
    val id: String,
    @SerializedName("noip_host")
    val noipHost: String,
    val result: String,
    @SerializedName("viewer_user_id")
    val viewerUserId: String,
    @SerializedName("viewer_version")
    val viewerVersion: String
)
