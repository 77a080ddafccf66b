/*
 * Models a business contact as a chat entry built on an agent. It keeps both sides' contact states
 * and collapses them once, at construction, into a single chat state. The chat id is the contact
 * id, and the XMPP address comes straight from the agent. Only pinnedPosition can change after
 * creation, and copy() rebuilds the entry with duplicated agent and mention data.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.BusinessContactState
import com.fenteno.desktop.app.enums.EntityType

class BusinessContactEntity(
    override val agentEntity: AgentEntity,
    val id: String,
    val myState: BusinessContactState,
    val theirState: BusinessContactState,
    val businessContactsHideMyInfo: Boolean,
    val unreadCounter: Int,
    var pinnedPosition: Int?,
    val lastMentionEntity: LastMentionEntity?,
): IChatEntity, IPerson {

    override val chatId get() = id

    val xmppJid: String
        get() = agentEntity.xmppJid

    override val type get() = EntityType.BUSINESS_CONTACT

    /**
     * Branches are tested in order and the first match wins. Because && binds tighter than ||,
     * each DELETED/REMOVED_BY_ANOTHER_SIDE pair is checked together. For example, myState
     * OUTGOING_REQUEST with theirState REQUEST_CANCELED yields AVAILABLE_FOR_REQUEST, not
     * OUTGOING_PENDING_REQUEST. myState DELETED with theirState INCOMING_REQUEST falls through to
     * NORMAL.
     */
    val chatState: BusinessContactChatState =
        if (myState == BusinessContactState.CONNECTION_NOT_ESTABLISHED ||
            myState == BusinessContactState.DELETED && theirState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE ||
            myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE && theirState == BusinessContactState.DELETED ||
            myState == BusinessContactState.REQUEST_CANCELED || theirState == BusinessContactState.REQUEST_CANCELED
        ) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST
        } else if (myState == BusinessContactState.OUTGOING_REQUEST) {
            BusinessContactChatState.OUTGOING_PENDING_REQUEST
        } else if (myState == BusinessContactState.HIDDEN && theirState == BusinessContactState.OUTGOING_REQUEST ||
            myState == BusinessContactState.INCOMING_REQUEST && theirState == BusinessContactState.OUTGOING_REQUEST
        ) {
            BusinessContactChatState.INCOMING_PENDING_REQUEST
        } else {
            BusinessContactChatState.NORMAL
        }

    fun copy() = BusinessContactEntity(
        agentEntity = agentEntity.copy(),
        id = id,
        myState = myState,
        theirState = theirState,
        businessContactsHideMyInfo = businessContactsHideMyInfo,
        unreadCounter = unreadCounter,
        pinnedPosition = pinnedPosition,
        lastMentionEntity = lastMentionEntity?.copy()
    )
}
