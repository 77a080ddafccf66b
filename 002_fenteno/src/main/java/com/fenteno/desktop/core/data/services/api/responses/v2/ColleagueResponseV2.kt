/*
 * Holds one colleague entry parsed by Gson from the v2 API: the agent with only the shared
 * chat-state fields, without contact states or subscription data.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.google.gson.annotations.SerializedName

/**
 * Nullable properties accept null values for their keys.
 */
data class ColleagueResponseV2(
    val agent: AgentResponse,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    @SerializedName("last_message") val lastMessage: MessageResponseV2?,
    @SerializedName("last_pinned_message") val lastPinnedMessage: MessageResponseV2?,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("pinned_position") val pinnedPosition: Int?,
    @SerializedName("last_mention") val lastMention: LastMention?
)
