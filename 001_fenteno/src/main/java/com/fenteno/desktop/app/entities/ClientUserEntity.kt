/*
 * Describes one client subscription as a chat entry for the desktop app and exposes it through
 * IChatEntity, with the subscription ID as its chat key. The jid property builds an XMPP
 * conference address from that ID and the agent's domain. copy gives a new instance with its own
 * copied agent and passes every other value through unchanged.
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
                       var pinnedPosition: Int?

) : IChatEntity {
    override val type: EntityType get() {
        return EntityType.CLIENT_USER
    }

    override val chatId: String get() {
        return subscriptionID
    }

    val jid: String get() {
        return subscriptionID + "@conference." + agentEntity.xmppDomain
    }

    /**
     * Only the LOCAL state counts as connected, and every other state returns false.
     */
    fun isConnected() : Boolean {
        return state == SearchableObjectState.LOCAL
    }

    /**
     * Since this is a plain class, it has no generated copy, so any new field must be added here
     * by hand.
     */
    fun copy() : ClientUserEntity{
        return ClientUserEntity(agentEntity.copy(),
            currentUserID,
            subscriptionID,
            supportLineID,
            purchaseDate,
            expirationDate,
            isFavorite,
            thirdPartyClients,
            waitingNss,
            treatmentID,
            treatmentInitialized,
            appointedID,
            hasOpenedTreatment,
            unreadCounter,
            lastActiveTime,
            state,
            pinnedPosition)
    }
}
