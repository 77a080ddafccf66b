/*
 * Represents an agent as a business contact chat and folds both sides' contact states into one
 * chat state. The state is computed once at construction, and it cannot go stale because both
 * states are vals. Type, jid and chat id come from the agent and the id.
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
    var pinnedPosition: Int?
) : IChatEntity, IPerson {

    override val type get() = EntityType.BUSINESS_CONTACT

    val xmppJid get() = agentEntity.xmppJid

    override val chatId get() = id

    /**
     * Branches are checked from top to bottom and the first match wins. For example, myState
     * OUTGOING_REQUEST with theirState REQUEST_CANCELED gives AVAILABLE_FOR_REQUEST, not
     * OUTGOING_PENDING_REQUEST.
     */
    val chatState = when {
        // && binds tighter than ||, so each DELETED and REMOVED_BY_ANOTHER_SIDE pair is tested as
        // one unit.
        myState == BusinessContactState.CONNECTION_NOT_ESTABLISHED ||
                myState == BusinessContactState.DELETED && theirState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE ||
                myState == BusinessContactState.REMOVED_BY_ANOTHER_SIDE && theirState == BusinessContactState.DELETED ||
                myState == BusinessContactState.REQUEST_CANCELED ||
                theirState == BusinessContactState.REQUEST_CANCELED -> {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST
        }

        myState == BusinessContactState.OUTGOING_REQUEST -> {
            BusinessContactChatState.OUTGOING_PENDING_REQUEST
        }

        // An incoming pending request needs theirState OUTGOING_REQUEST; any combination not
        // listed falls to NORMAL.
        myState == BusinessContactState.HIDDEN && theirState == BusinessContactState.OUTGOING_REQUEST ||
                myState == BusinessContactState.INCOMING_REQUEST && theirState == BusinessContactState.OUTGOING_REQUEST -> {
            BusinessContactChatState.INCOMING_PENDING_REQUEST
        }

        else -> BusinessContactChatState.NORMAL
    }

    /**
     * Calls copy() on the agent and keeps the current mutable pinnedPosition. The same states give
     * the same chatState.
     */
    fun copy() = BusinessContactEntity(
        agentEntity.copy(),
        id,
        myState,
        theirState,
        businessContactsHideMyInfo,
        unreadCounter,
        pinnedPosition
    )
}
