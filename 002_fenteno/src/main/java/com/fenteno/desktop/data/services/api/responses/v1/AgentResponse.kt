/*
 * Gson builds this agent profile from JSON, with two nested counterpart objects and an optional
 * department; SerializedName maps snake_case keys onto camelCase properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class AgentResponse(
    @SerializedName("avatar_small_url") val avatarSmallUrl: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val birthday: String,
    val counterpart: CounterpartShortResponse,
    @SerializedName("counterpart_owner") val counterpartOwner: CounterpartShortResponse,
    val department: DepartmentResponse?,
    val email: String,
    @SerializedName("has_mobile_device") val hasMobileDevice: Boolean,
    val id: String,
    val login: String,
    val name: String,
    val patronymic: String,
    val phone: String,
    val post: String,
    val surname: String,
    @SerializedName("xmpp_domain") val xmppDomain: String,
    @SerializedName("utc_time_offset") val utcTimeOffset: Int,
    @SerializedName("time_zone") val timeZone: String,
    @SerializedName("last_session_end") val lastSessionEnd: String?,
    @SerializedName("agent_type") val agentType: Int,
    @SerializedName("is_deleted") val isDeleted: Boolean,
)
