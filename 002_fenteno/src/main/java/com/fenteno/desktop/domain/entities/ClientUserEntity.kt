/*
 * Adapts a stored client subscription into a chat entity keyed by subscription id. It takes the
 * agent for its XMPP domain and the current user's id to decide whether that user holds an open
 * treatment. Values are read once at construction, and only pinnedPosition is mutable.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.ClientUserData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SearchableObjectState
import com.fenteno.desktop.domain.entities.agents.AgentEntity

import org.joda.time.DateTime

class ClientUserEntity(
    val client: ClientUserData,
    val agentEntity: AgentEntity,
    val currentUserID: String
) : IChatEntity {
    val subscriptionID: String = client.subscriptionID
    val supportLineID: String = client.supportLineID
    val jid: String
        get() = subscriptionID + "@" + "conference." + agentEntity.xmppDomain
    val purchaseDate: String? = client.purchaseDate
    private val userServiceExpiries: String = client.expirationDate
    val isFavorite = client.shadowing
    val thirdPartyClients = client.thirdPartyClients
    val waitingNss = client.waitingNss
    val treatmentID: String = client.treatmentID ?: ""
    val treatmentInitialized: DateTime? =
        toDateTime(client.treatmentInitialized, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", force = true)
    val appointedID: String? = client.appointedID
    /**
     * A null treatmentID became "" above, so this is false unless a treatment exists and is
     * appointed to currentUserID.
     */
    val hasOpenedTreatment = treatmentID.isNotEmpty() && appointedID == currentUserID
    val unreadCounter: Int = client.unreadCounter
    val lastActiveTime: DateTime? =
        toDateTime(client.lastActiveTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    /**
     * Enum.valueOf throws IllegalArgumentException when the stored text matches no constant name,
     * which makes construction fail.
     */
    val state: SearchableObjectState = SearchableObjectState.valueOf(client.state)
    var pinnedPosition: Int? = client.pinnedPosition

    fun isConnected(): Boolean = state == SearchableObjectState.LOCAL

    override val chatId: String
        get() = subscriptionID

    override val type: EntityType
        get() = EntityType.CLIENT_USER

    fun copy(): ClientUserEntity {
        return ClientUserEntity(client.copy(), agentEntity.copy(), currentUserID)
    }
}
