/*
 * Passes a saved message to a support-line listener as a replica, along with the client's support
 * line ID and agent ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.notifySupportLineReplica(savedMessage: MessageEntity, clientUserEntity: ClientUserEntity) {
    // The cast throws ClassCastException unless savedMessage is a SupportLineMessageEntity.
    onReceivedSupportLineReplicaMessage(savedMessage as SupportLineMessageEntity, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
}
