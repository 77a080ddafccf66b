/*
 * Holds a conference member's agent ID, join time, optional leave time and integer permission
 * level, all read from snake_case JSON keys.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ConferenceMemberResponse(
    @SerializedName("agent_id")
    val agentID: String,
    @SerializedName("join_time")
    val joinTime: String,
    @SerializedName("leave_time")
    val leaveTime: String?,
    @SerializedName("permission_level")
    val permissionLevel: Int
)
