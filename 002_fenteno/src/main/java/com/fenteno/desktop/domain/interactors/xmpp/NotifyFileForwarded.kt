/*
 * Tells the file-forward listener that a file was forwarded in a conference, identified by the
 * conference id and the replica's message id.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.domain.xmpp.events.XmppFileForwardListener
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P

/**
 * The conference id fills the chat id argument of onFileForwarded.
 */
internal suspend fun XmppFileForwardListener.notifyFileForwarded(replicaConference: ReplicaConference) =
    onFileForwarded(replicaConference.conferenceId, replicaConference.messageId)

private suspend fun notifyFileForwarded(
    listener: XmppFileForwardListener,
    chatId: String,
    replicaP2P: ReplicaP2P
) {
    listener.onFileForwarded(
        chatId = chatId,
        messageId = replicaP2P.messageId
    )
}
