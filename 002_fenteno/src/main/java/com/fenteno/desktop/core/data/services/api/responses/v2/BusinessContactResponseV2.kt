/*
 * Holds one business contact entry as Gson reads it from the v2 API: the contact's agent plus chat
 * state, with each snake_case JSON key bound to its camelCase property by SerializedName.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.google.gson.annotations.SerializedName

/**
 * Only this contact response carries both my_state and their_state and the hide_info flag.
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
    @SerializedName("pinned_position") val pinnedPosition: Int?,
    @SerializedName("last_mention") val lastMention: LastMention?
)
