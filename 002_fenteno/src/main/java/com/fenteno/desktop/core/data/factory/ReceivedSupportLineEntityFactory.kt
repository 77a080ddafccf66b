/*
 * Builds the desktop entity for a support line received by the current user, joining the stored
 * line data with lookups from three repositories. The current user's agent is resolved first,
 * because its partner owner ID is the fallback for the owner counterpart and it is also stored on
 * the entity. Counterpart and agent lookups then fill the owner, vendor and appointed specialist,
 * and the other fields are copied or converted from the line data.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class ReceivedSupportLineEntityFactory @Inject constructor(
    private val currentUserRepository: ICurrentUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val agentRepository: IAgentRepository
) {
    fun createReceivedSupportLineEntity(
        supportLine: SupportLineData,
        lastMentionEntity: LastMentionEntity?
    ): ReceivedSupportLineEntity {
        // The agent is fetched even when the line has its own partner ID, because it is always
        // passed on as currentUserEntity.
        val agentEntity = agentRepository.getAgent(currentUserRepository.getCurrentUserId())
        // A non-empty partnerID takes precedence, and a null or empty one falls back to the
        // current agent's partner owner ID, so an owner counterpart is looked up in either case.
        val ownerCounterpartEntity =
            if (supportLine.partnerID.isNotNullOrEmpty()) {
                counterpartRepository.getCounterpart(supportLine.partnerID!!)
            } else {
                counterpartRepository.getCounterpart(agentEntity.getPartnerOwnerId())
            }
        // A null or empty vendorID gives no vendor counterpart, and the repository is not called.
        val vendorCounterpartEntity =
            if (supportLine.vendorID.isNullOrEmpty()) {
                null
            } else {
                counterpartRepository.getCounterpart(supportLine.vendorID)
            }
        // A null or empty appointedID and the all-zero ID string both leave the appointed
        // specialist null, and only other values are looked up as agents.
        val appointedSpec =
            if (supportLine.appointedID.isNullOrEmpty() ||
                supportLine.appointedID == "00000000-0000-0000-0000-000000000000"
            ) {
                null
            } else {
                agentRepository.getAgent(supportLine.appointedID)
            }
        return ReceivedSupportLineEntity(
            supportLineID = supportLine.supportLineID,
            avatarOriginal = supportLine.avatarOriginal,
            avatarSmall = supportLine.avatarSmall,
            name = supportLine.name,
            voiceAvailable = supportLine.voiceAvailable,
            chatAvailable = supportLine.chatAvailable,
            remoteAccessAvailable = supportLine.remoteAccessAvailable,
            notifyExpireBeforeDays = supportLine.notifyExpireBeforeDays,
            webLink = supportLine.webLink,
            description = supportLine.description,
            pinnedPosition = supportLine.pinnedPosition,
            treatmentID = supportLine.treatmentID,
            treatmentInitialized = supportLine.treatmentInitialized.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
                true
            ),
            expirationDate = supportLine.expirationDate.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ),
            unreadCounter = supportLine.unreadCounter,
            canFirstLine = supportLine.canFirstLine,
            botAvailable = supportLine.botAvailable,
            botMenuData = supportLine.botMenuData,
            isAdvertising = supportLine.isAdvertising,
            isAllowAiHelpForUser = supportLine.isAllowAiHelpForUser,
            ownerCounterpartEntity = ownerCounterpartEntity,
            vendorCounterpartEntity = vendorCounterpartEntity,
            appointedSpecEntity = appointedSpec,
            subscriptionState = SubscriptionState.getInstanceByValue(supportLine.subscriptionState),
            currentUserEntity = agentEntity,
            lastMentionEntity = lastMentionEntity
        )
    }
}
