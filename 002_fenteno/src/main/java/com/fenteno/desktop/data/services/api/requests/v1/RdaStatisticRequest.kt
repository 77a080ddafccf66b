/*
 * Builds the Gson request body with statistics for one host–viewer session. Annotated properties
 * are written under snake_case JSON keys, and the others under their own names.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

/**
 * startSessionDate goes out under the key "at". files nests RdaStatisticFilesRequest objects,
 * which are serialized with their own field mappings.
 */
data class RdaStatisticRequest(
    val id: String,
    @SerializedName("host_agent_id")
    val hostAgentID: String,
    @SerializedName("viewer_agent_id")
    val viewerAgentID: String,
    @SerializedName("host_session_id")
    val hostSessionID: String,
    @SerializedName("viewer_session_id")
    val viewerSessionID: String,
    @SerializedName("line_id")
    val lineID: String,
    @SerializedName("noip_host")
    val noipHost: String,
    val code: Int,
    @SerializedName("at")
    val startSessionDate: String,
    val duration: Int,
    @SerializedName("fps_count")
    val fpsCount: Int,
    @SerializedName("net_speed_count")
    val netSpeedCount: Long,
    val resolution: String,
    @SerializedName("color_depth")
    val colorDepth: Int,
    val files: Collection<RdaStatisticFilesRequest>,
    @SerializedName("viewer_version")
    val viewerVersion: String,
    @SerializedName("host_version")
    val hostVersion: String
)
