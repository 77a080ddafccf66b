package com.fenteno.desktop.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.google.gson.annotations.SerializedName

/**
 * Response for a business agent contact from the v2 API.
 *
 * Carries agent/contact info + chat metadata for the given client.
 */
data class BusinessContactResponseV2(
    val agent: AgentResponse,
    @SerializedName("last_message") val lastMessage: MessageResponseV2?,
    @SerializedName("last_pinned_message") val lastPinnedMessage: MessageResponseV2?,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    @SerializedName("my_state") val myState: Int,
    @SerializedName("their_state") val theirState: Int,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("hide_info") val hideInfo: Boolean,
    @SerializedName("pinned_position") val pinnedPosition: Int?
)
