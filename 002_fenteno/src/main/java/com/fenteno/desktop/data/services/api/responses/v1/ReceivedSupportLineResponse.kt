/*
 * Describes a received support line with unread count and subscription state; appointed info, bot
 * menu, last message, last read id and expiry may be null.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * botMenu is a nested list of buttons, and subscriptionExpiresAt stays an unparsed string.
 */
@Deprecated("Use v2 instead")
data class ReceivedSupportLineResponse(
    @SerializedName("appointed_info") val appointedInfo: AppointedInfoResponse?,
    @SerializedName("bot_menu") val botMenu: List<List<BotMenuButtonResponse>>?,
    @SerializedName("last_message") val lastMessage: MessageResponse?,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    val line: SupportLineResponse,
    @SerializedName("subscription_state") val subscriptionState: Int,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("subscription_expire_at") val subscriptionExpiresAt: String?,
)
