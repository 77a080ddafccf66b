/*
 * Wraps a stored business contact and its agent as a chat entity. The stored row is read once at
 * construction to derive both sides' states and a single chat state. Only pinnedPosition can
 * change afterward.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.BusinessContactData
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.BusinessContactState
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.domain.entities.agents.AgentEntity

class BusinessContactEntity(
    private val businessContact: BusinessContactData,
    override val agentEntity: AgentEntity
) : IChatEntity, IPerson {
    val id: String = businessContact.agentID
    val myState: BusinessContactState =
        BusinessContactState.getInstanceByValue(businessContact.myState)
    val theirState: BusinessContactState =
        BusinessContactState.getInstanceByValue(businessContact.theirState)
    val businessContactsHideMyInfo: Boolean = businessContact.hideInfo
    val unreadCounter: Int = businessContact.unreadCounter
    var pinnedPosition: Int? = businessContact.pinnedPosition
    /**
     * The outer test gives AVAILABLE_FOR_REQUEST in three cases: no connection exists, either side
     * cancelled a request, or one side deleted while the other removed. For example, myState
     * DELETED with theirState REMOVED_BY_ANOTHER_SIDE lands there. Otherwise my outgoing request
     * is checked first, then the two incoming cases, and anything left becomes NORMAL.
     */
    val chatState: BusinessContactChatState =
        if (myState != BusinessContactState.CONNECTION_NOT_ESTABLISHED && (myState != BusinessContactState.DELETED || theirState != BusinessContactState.REMOVED_BY_ANOTHER_SIDE) && (myState != BusinessContactState.REMOVED_BY_ANOTHER_SIDE || theirState != BusinessContactState.DELETED) && myState != BusinessContactState.REQUEST_CANCELED && theirState != BusinessContactState.REQUEST_CANCELED) {
            if (myState == BusinessContactState.OUTGOING_REQUEST) {
                BusinessContactChatState.OUTGOING_PENDING_REQUEST
            } else if (myState == BusinessContactState.HIDDEN && theirState == BusinessContactState.OUTGOING_REQUEST || myState == BusinessContactState.INCOMING_REQUEST && theirState == BusinessContactState.OUTGOING_REQUEST) {
                BusinessContactChatState.INCOMING_PENDING_REQUEST
            } else {
                BusinessContactChatState.NORMAL
            }
        } else {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST
        }

    override val chatId: String
        get() = id

    val xmppJid: String
        get() = agentEntity.xmppJid

    override val type: EntityType
        get() = EntityType.BUSINESS_CONTACT

    /**
     * Builds a new entity from copies of the stored row and the agent, so every derived field is
     * computed again.
     */
    fun copy(): BusinessContactEntity {
        return BusinessContactEntity(businessContact.copy(), agentEntity.copy())
    }
}
