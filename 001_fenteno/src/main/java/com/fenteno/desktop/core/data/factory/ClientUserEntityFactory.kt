/*
 * Builds a ClientUserEntity from a stored ClientUserData row, or from a v2 API response plus
 * values the caller supplies. It resolves the agent through IAgentRepository and reads the current
 * user ID from ICurrentUserRepository. Both paths compare the appointed ID with that ID to set
 * hasOpenedTreatment, so the flag reflects whoever is signed in when the entity is built.
 * Timestamps use the same microsecond, zone-offset pattern as the agent factories.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ClientUserData
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.responses.v2.ClientUserResponseV2
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class ClientUserEntityFactory @Inject constructor(
    val agentRepository: IAgentRepository,
    val currentUserRepository: ICurrentUserRepository
) {
    /**
     * hasOpenedTreatment is true only when a treatment is open (non-empty treatmentID) and it is
     * appointed to the current user. A null treatmentID becomes an empty treatmentID.
     */
    fun createClientUserEntity(model: ClientUserData): ClientUserEntity {
        // The ID is read once, so currentUserID and the hasOpenedTreatment comparison use the same
        // value.
        val currentAgentId = currentUserRepository.currentUserID
        // SearchableObjectState.valueOf throws IllegalArgumentException when the stored state
        // string matches no constant name exactly.
        return ClientUserEntity(
            agentEntity = agentRepository.getAgent(model.agentID),
            currentUserID = currentAgentId,
            subscriptionID = model.subscriptionID,
            supportLineID = model.supportLineID,
            purchaseDate = model.purchaseDate,
            expirationDate = model.expirationDate,
            isFavorite = model.shadowing,
            thirdPartyClients = model.thirdPartyClients,
            waitingNss = model.waitingNss,
            treatmentID = model.treatmentID ?: "",
            treatmentInitialized = model.treatmentInitialized.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true),
            appointedID = model.appointedID,
            hasOpenedTreatment = model.treatmentID.isNotNullOrEmpty() &&
                model.appointedID == currentAgentId,
            unreadCounter = model.unreadCounter,
            lastActiveTime = model.lastActiveTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            state = SearchableObjectState.valueOf(model.state),
            pinnedPosition = model.pinnedPosition
        )
    }

    /**
     * The v2 response lacks support line, third-party, waiting and state data, so the caller
     * supplies them. subscriptionID joins the agent ID and support line ID with a hyphen; for
     * example, a1 and s2 give a1-s2.
     */
    fun createClientUserEntity(
        response: ClientUserResponseV2,
        supportLineId: String,
        thirdPartyClients: Boolean,
        waitingNss: Boolean,
        state: SearchableObjectState
    ): ClientUserEntity {
        val currentAgentId = currentUserRepository.currentUserID
        // This holds appointedInfo's treatmentID, or an empty string when there is no appointment,
        // and becomes the entity's treatmentID.
        val specialistId = response.appointedInfo?.treatmentID ?: ""
        // This is null when there is no appointment or no specialist. With no appointment the
        // treatment ID is empty, so hasOpenedTreatment is false whatever this holds.
        val appointedId = response.appointedInfo?.specialist?.id
        // For example, a treatmentID of t1 with specialist u1 gives hasOpenedTreatment true when
        // the current user is u1 and false when it is u2. treatmentStart is read through a safe
        // call, so a missing appointment passes null to toDateTime.
        return ClientUserEntity(
            agentEntity = agentRepository.getAgent(response.agent.id),
            currentUserID = currentAgentId,
            subscriptionID = "${response.agent.id}-$supportLineId",
            supportLineID = supportLineId,
            purchaseDate = response.subscriptionSet,
            expirationDate = response.subscriptionExpiresAt,
            isFavorite = response.isFavorite,
            thirdPartyClients = thirdPartyClients,
            waitingNss = waitingNss,
            treatmentID = specialistId,
            treatmentInitialized = response.appointedInfo?.treatmentStart.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
                true
            ),
            appointedID = appointedId,
            hasOpenedTreatment = specialistId.isNotNullOrEmpty() &&
                appointedId == currentAgentId,
            unreadCounter = response.unreadCount,
            lastActiveTime = response.lastActiveTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            state = state,
            pinnedPosition = response.pinnedPosition
        )
    }
}
