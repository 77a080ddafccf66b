/*
 * Builds ClientUserEntity values for the current user's clients, either from a stored
 * ClientUserData row or from a v2 API response plus fields the caller supplies. Both paths read
 * the current user ID from the current-user repository and store it as specialistID. A client is
 * marked treated only when a treatment ID is present and the appointed specialist is that user.
 * Timestamps are parsed with a microsecond pattern that includes a zone offset. The response path
 * also derives the subscription ID and builds the last mention itself, while the stored path takes
 * the mention from the caller.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ClientUserData
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.services.api.responses.v2.ClientUserResponseV2
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class ClientUserEntityFactory @Inject constructor(
    val agentRepository: IAgentRepository,
    val currentUserRepository: ICurrentUserRepository,
    val mentionsRepository: IMentionsRepository
) {

    /**
     * The state string must match a SearchableObjectState constant name exactly, because valueOf
     * throws IllegalArgumentException for any other value.
     */
    fun createClientUserEntity(
        model: ClientUserData,
        lastMentionEntity: LastMentionEntity?
    ) = with(model) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        // treatmentID is stored as empty when null, but isTreated checks the original value, so
        // both null and empty give false.
        ClientUserEntity(
            agent = agentRepository.getAgent(agentID),
            specialistID = currentUserId,
            subscriptionID = subscriptionID,
            supportLineID = supportLineID,
            purchaseDate = purchaseDate,
            expirationDate = expirationDate,
            shadowing = shadowing,
            thirdPartyClients = thirdPartyClients,
            currentUserIsNssPermitted = waitingNss,
            treatmentID = treatmentID.orEmpty(),
            treatmentInitialized = treatmentInitialized.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
                true
            ),
            appointedID = appointedID,
            isTreated = treatmentID.isNotNullOrEmpty() && appointedID == currentUserId,
            unreadCounter = unreadCounter,
            lastActiveTime = lastActiveTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ),
            state = SearchableObjectState.valueOf(state),
            pinnedPosition = pinnedPosition,
            lastMentionEntity = lastMentionEntity
        )
    }

    /**
     * thirdPartyClients, waitingNss and state are not read from the response, so the caller must
     * pass them in.
     */
    fun createClientUserEntity(
        response: ClientUserResponseV2,
        supportLineId: String,
        thirdPartyClients: Boolean,
        waitingNss: Boolean,
        state: SearchableObjectState,
    ) = with(response) {
        val currentUser = currentUserRepository.getCurrentUserId()
        // A null appointedInfo yields an empty treatmentID and a null appointedID, so isTreated is
        // false and treatment start is converted from null.
        val treatmentID = appointedInfo?.treatmentID.orEmpty()
        val appointedID = appointedInfo?.specialist?.id
        // For example, agent ID a1 and support line s9 give a1-s9, which also serves as the
        // mention's chat ID and as the key for the last-read lookup.
        val subscriptionId = "${agent.id}-$supportLineId"
        // shadowing takes the response's isFavorite flag, and purchaseDate and expirationDate take
        // the raw subscription timestamps without parsing.
        ClientUserEntity(
            agent = agentRepository.getAgent(agent.id),
            specialistID = currentUser,
            subscriptionID = subscriptionId,
            supportLineID = supportLineId,
            purchaseDate = subscriptionSet,
            expirationDate = subscriptionExpiresAt,
            shadowing = isFavorite,
            thirdPartyClients = thirdPartyClients,
            currentUserIsNssPermitted = waitingNss,
            treatmentID = treatmentID,
            treatmentInitialized = appointedInfo?.treatmentStart.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
                true
            ),
            appointedID = appointedID,
            isTreated = treatmentID.isNotNullOrEmpty() && appointedID == currentUser,
            unreadCounter = unreadCount,
            lastActiveTime = lastActiveTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            ),
            state = state,
            pinnedPosition = pinnedPosition,
            lastMentionEntity = lastMention?.let { mention ->
                LastMentionEntity(
                    chatId = subscriptionId,
                    lastMentionAuthor = mention.author,
                    lastMentionMillis = mention.at.toDateTime(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                    )?.millis ?: 0,
                    lastReadMessageMillis = mentionsRepository.getLastReadMillisForChatId(subscriptionId)
                )
            }
        )
    }
}
