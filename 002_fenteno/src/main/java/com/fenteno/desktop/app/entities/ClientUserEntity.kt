/*
 * Represents a client's subscription as a chat entry whose chat id is the subscription ID rather
 * than the user ID. The XMPP address is derived from that subscription ID and the agent's domain,
 * and connection status is read from the searchable state. copy() rebuilds the entry with a
 * duplicated agent and mention.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SearchableObjectState
import org.joda.time.DateTime

class ClientUserEntity(
    val agentEntity: AgentEntity,
    val currentUserID: String,
    val subscriptionID: String,
    val supportLineID: String,
    val purchaseDate: String?,
    val expirationDate: String?,
    val isFavorite: Boolean,
    val thirdPartyClients: Boolean,
    val waitingNss: Boolean,
    val treatmentID: String,
    val treatmentInitialized: DateTime?,
    val appointedID: String?,
    val hasOpenedTreatment: Boolean,
    val unreadCounter: Int,
    val lastActiveTime: DateTime?,
    val state: SearchableObjectState,
    var pinnedPosition: Int?,
    val lastMentionEntity: LastMentionEntity?,
): IChatEntity {
    override val type: EntityType get() {
        return EntityType.CLIENT_USER
    }

    override val chatId: String get() {
        return subscriptionID
    }

    val jid: String
        get() = "$subscriptionID@conference.${agentEntity.xmppDomain}"

    /**
     * Only LOCAL counts as connected, and every other state reads as false.
     */
    val isConnected: Boolean
        get() = state == SearchableObjectState.LOCAL

    /**
     * DateTime fields are passed by reference, which works because Joda DateTime is immutable.
     * Only the agent and the last mention get their own copy calls.
     */
    fun copy() = ClientUserEntity(
        agentEntity = agentEntity.copy(),
        currentUserID = currentUserID,
        subscriptionID = subscriptionID,
        supportLineID = supportLineID,
        purchaseDate = purchaseDate,
        expirationDate = expirationDate,
        isFavorite = isFavorite,
        thirdPartyClients = thirdPartyClients,
        waitingNss = waitingNss,
        treatmentID = treatmentID,
        treatmentInitialized = treatmentInitialized,
        appointedID = appointedID,
        hasOpenedTreatment = hasOpenedTreatment,
        unreadCounter = unreadCounter,
        lastActiveTime = lastActiveTime,
        state = state,
        pinnedPosition = pinnedPosition,
        lastMentionEntity = lastMentionEntity?.copy()
    )

}
