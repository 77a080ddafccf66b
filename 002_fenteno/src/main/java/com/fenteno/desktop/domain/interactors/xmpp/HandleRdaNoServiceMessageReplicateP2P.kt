package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener

internal class HandleRdaNoServiceMessageReplicateP2P(private val message: MessageEntity, private val rdaNoService: RdaNoService, private val authorId: String) {
    suspend operator fun invoke(listener: XmppP2PMessageEventListener) {
        // authorId comes from the constructor, not from rdaNoService; only the payload's from
        // field is forwarded alongside it.
        listener.onReceivedP2PReplicaMessage(message, rdaNoService.from, authorId)
    }
}
