/*
 * Gson maps one received support line from JSON, combining the line itself with its last, pinned
 * and last-read messages, unread count, subscription state and expiry, and pin position.
 */
package com.fenteno.desktop.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.AppointedInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.BotMenuButtonResponse
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineResponse
import com.google.gson.annotations.SerializedName
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2

data class ReceivedSupportLineResponseV2(
    @SerializedName("appointed_info") val appointedInfo: AppointedInfoResponse?,
    @SerializedName("bot_menu") val botMenu: List<List<BotMenuButtonResponse>>?,
    @SerializedName("last_message") val lastMessage: MessageResponseV2?,
    @SerializedName("last_pinned_message") val lastPinnedMessage: MessageResponseV2?,
    @SerializedName("last_read_message_id") val lastReadMessageID: String?,
    val line: SupportLineResponse,
    @SerializedName("subscription_state") val subscriptionState: Int,
    @SerializedName("unread_count") val unreadCount: Int,
    @SerializedName("subscription_expire_at") val subscriptionExpiresAt: String?,
    @SerializedName("pinned_position") val pinnedPosition: Int?,
)
