/*
 * Wraps a SupportLineData record as a connected support line of type PROVIDED. It copies most
 * fields once at construction, keeps the colleague list it is given, and derives size flags from
 * the stored values.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

class ProvidedSupportLineEntity(
    supportLine: SupportLineData,
    val colleaguesOnThisLine: List<AgentEntity>
) : ConnectedSupportLineEntity(
    supportLine.supportLineID,
    supportLine.avatarOriginal,
    supportLine.avatarSmall,
    supportLine.name,
    supportLine.voiceAvailable,
    supportLine.chatAvailable,
    supportLine.remoteAccessAvailable,
    supportLine.notifyExpireBeforeDays,
    supportLine.webLink,
    supportLine.description,
    SupportLineType.PROVIDED
) {
    val vendorID: String? = supportLine.vendorID
    val potentialUsers: Int = supportLine.potentialUsers
    val unreadCounter: Int = supportLine.unreadCounter
    /**
     * This is the size of users at construction time and does not follow later changes to the
     * list.
     */
    val usersCount = supportLine.users.size
    val isAllowAiHelpForSpec = supportLine.isAllowAiHelpForSpec
    val isAllowSpecAddDraft = supportLine.isAllowSpecAddDraft

    /**
     * The comparison is strict, so 100 potential users gives false and 101 gives true.
     */
    val isBig: Boolean
        get() = potentialUsers > 100
    val isImported: Boolean
        get() = isNotNullOrEmpty(vendorID)

    val pinPosition: Int? = supportLine.pinnedPosition
    /**
     * Starts as null and is only set from outside this class.
     */
    var lastActiveTime: DateTime? = null

    override val type: EntityType
        get() = EntityType.PROVIDED_SUPPORT_LINE
}
