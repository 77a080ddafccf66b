/*
 * Holds one client user entry parsed by Gson from the v2 API: the agent, subscription set and
 * expiry, appointment info, and the same chat-state fields that the business contact and colleague
 * responses carry.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.fenteno.desktop.data.services.api.responses.v1.AppointedInfoResponse
import com.google.gson.annotations.SerializedName

/**
 * The JSON key is_shadowing fills isFavorite, so renaming the property keeps the binding but
 * changing the key breaks it; expiry and last active time stay raw strings for callers to parse.
 */
data class ClientUserResponseV2(
    val agent: AgentResponse,
    @SerializedName("is_shadowing") val isFavorite: Boolean,
    @SerializedName("subscription_set") val subscriptionSet: String,
    @SerializedName("subscription_expire_at") val subscriptionExpiresAt: String?,
    @SerializedName("appointed_info") val appointedInfo: AppointedInfoResponse?,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    @SerializedName("last_message") val lastMessage: MessageResponseV2?,
    @SerializedName("last_pinned_message") val lastPinnedMessage: MessageResponseV2?,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("last_active_time") val lastActiveTime: String?,
    @SerializedName("pinned_position") val pinnedPosition: Int?,
    @SerializedName("last_mention") val lastMention: LastMention?
)
