/*
 * Holds a colleague's agent with its conversation read state: the last read message ID, the last
 * message and the unread count.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

@Deprecated("Use v2 instead")
data class ColleagueResponse(
    val agent: AgentResponse,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("unread_count")
    val unreadCount: Int
)
