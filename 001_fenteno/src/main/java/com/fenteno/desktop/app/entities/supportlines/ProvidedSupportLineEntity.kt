/*
 * Models a support line this side provides, adding colleagues, user counts, vendor link and
 * assistant permissions to the connected base. It fixes the line type as PROVIDED.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

/**
 * The description argument is passed to the base as displayHint.
 */
class ProvidedSupportLineEntity(
    supportLineID: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    voiceAvailable: Boolean,
    chatAvailable: Boolean,
    remoteAccessAvailable: Boolean,
    notifyExpireBeforeDays: Int?,
    webLink: String?,
    description: String?,
    val pinnedPosition: Int?,
    val colleaguesOnThisLine: List<AgentEntity>,
    val vendorID: String?,
    val potentialUsers: Int,
    val unreadCounter: Int,
    val usersCount: Int,
    val isAllowAiHelpForSpec: Boolean,
    val isAllowSpecAddDraft: Boolean
) : ConnectedSupportLineEntity(
    supportLineID,
    avatarOriginal,
    avatarSmall,
    name,
    voiceAvailable,
    chatAvailable,
    remoteAccessAvailable,
    notifyExpireBeforeDays,
    webLink,
    description,
    SupportLineType.PROVIDED
) {

    /**
     * Not a constructor parameter, so it starts null and must be set after construction.
     */
    var lastActiveTime: DateTime? = null

    /**
     * Strictly greater than 100, so 100 potential users gives false and 101 gives true.
     */
    val isBig: Boolean
        get() = potentialUsers > 100

    override val type: EntityType
        get() = EntityType.PROVIDED_SUPPORT_LINE

    /**
     * Recomputed from vendorID with isNotNullOrEmpty on each read.
     */
    val isImported: Boolean
        get() = vendorID.isNotNullOrEmpty()

}
