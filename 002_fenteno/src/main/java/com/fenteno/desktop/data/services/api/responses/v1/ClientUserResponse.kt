/*
 * Holds one client user as Gson reads it from a JSON API reply: the agent, subscription state,
 * read position and last message, with snake_case keys mapped to camelCase properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * isFavorite is filled from the is_shadowing key, and all times stay unparsed strings.
 */
@Deprecated("Use v2 instead")
data class ClientUserResponse(
    val agent: AgentResponse,
    @SerializedName("is_shadowing")
    val isFavorite: Boolean,
    @SerializedName("subscription_set")
    val subscriptionSet: String,
    @SerializedName("subscription_expire_at")
    val subscriptionExpiresAt: String?,
    @SerializedName("appointed_info")
    val appointedInfo: AppointedInfoResponse?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    @SerializedName("last_message")
    val lastMessage: MessageResponse?,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("last_active_time")
    val lastActiveTime: String?
)
