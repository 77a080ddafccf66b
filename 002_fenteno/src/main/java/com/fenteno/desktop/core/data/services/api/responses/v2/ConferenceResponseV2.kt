/*
 * Describes one conference as the v2 API returns it, parsed with Gson. Each @SerializedName maps a
 * snake_case JSON key onto a camelCase property, while id, members, name and state match their
 * keys as written. Messages nest as MessageResponseV2, and members reuse the v1
 * ConferenceMemberResponse type.
 */
package com.fenteno.desktop.core.data.services.api.responses.v2

import com.fenteno.desktop.data.services.api.responses.v1.ConferenceMemberResponse
import com.google.gson.annotations.SerializedName

/**
 * Gson sets these properties by reflection, so a missing key can leave a non-null type holding
 * null. Data-class equality compares lastMention by reference, because LastMention is a plain
 * class.
 */
data class ConferenceResponseV2(
    @SerializedName("access_by_public_link")
    val accessByPublicLink: Boolean,
    @SerializedName("agent_owner_id")
    val agentOwnerID: String,
    @SerializedName("allow_add_members_by_members")
    val allowAddMembersByMembers: Boolean,
    @SerializedName("allow_view_full_history")
    val allowViewFullHistory: Boolean,
    @SerializedName("avatar_small_url")
    val avatarSmallUrl: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("closed_at")
    val closedAt: String?,
    @SerializedName("created_at")
    val createdAt: String,
    val id: String,
    @SerializedName("last_message")
    val lastMessage: MessageResponseV2?,
    @SerializedName("last_pinned_message")
    val lastPinnedMessage: MessageResponseV2?,
    @SerializedName("last_read_message_id")
    val lastReadMessageID: String?,
    val members: List<ConferenceMemberResponse>,
    val name: String,
    @SerializedName("public_link")
    val publicLink: String?,
    @SerializedName("public_link_id")
    val publicLinkID: String?,
    val state: Int,
    @SerializedName("unread_count")
    val unreadCount: Int,
    @SerializedName("xmpp_domain")
    val xmppDomain: String,
    @SerializedName("notifications_enabled")
    val notificationsEnabled: Boolean,
    @SerializedName("pinned_position")
    val pinnedPosition: Int?,
    @SerializedName("last_mention")
    val lastMention: LastMention?
)
