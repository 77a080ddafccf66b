/*
 * Pairs a message entity with a business contact add message, so that invoking it reports one
 * received P2P replica message to the listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class ReplicaMessageAction(
    private val messageEntity: MessageEntity,
    private val businessContactAdd: BusinessContactAdd
) : suspend (XmppP2PMessageEventListener) -> Unit {

    override suspend fun invoke(listener: XmppP2PMessageEventListener) {
        // The entity goes through as is, while the agent and contact IDs are read from the add
        // message.
        listener.onReceivedP2PReplicaMessage(
            messageEntity,
            businessContactAdd.agentID,
            businessContactAdd.contactID
        )
    }
}
