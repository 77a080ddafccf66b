/*
 * Forwards removal of a one-to-one file message to the P2P listener, taking the sender from the
 * file entity's own author instead of from a separate removal payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal suspend fun XmppP2PMessageEventListener.notifyReplicaP2PRemoveFromFile(
    replicaP2PRemoveFileMessage: P2PFileMessageEntity
) {
    onReplicaP2PRemoveMessage(
        messageEntity = replicaP2PRemoveFileMessage,
        fromAgentId = replicaP2PRemoveFileMessage.authorID,
        toAgentId = ""
    )
}
