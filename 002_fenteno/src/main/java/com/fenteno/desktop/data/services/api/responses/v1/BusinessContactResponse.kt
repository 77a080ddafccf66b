/*
 * Deprecated Gson model of a business contact row: agent, last message, read marker, both sides'
 * states and unread count.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * The default warning level flags every use at compile time, pointing callers to the v2 model.
 */
@Deprecated("Use v2 instead")
data class BusinessContactResponse(
    val agent: AgentResponse,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("my_state")
    val myState: Int,
    @SerializedName("their_state")
    val theirState: Int,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("hide_info")
    val hideInfo: Boolean
)
