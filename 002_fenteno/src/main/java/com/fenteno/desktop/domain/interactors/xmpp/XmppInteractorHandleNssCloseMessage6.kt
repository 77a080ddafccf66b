package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class XmppInteractorHandleNssCloseMessage6(private val message: MessageEntity,private val nssClose: NssClose): suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(p1: XmppSupportLineMessageEventListener) {
        // Support line listeners take supportLineID before userID, the reverse of the client
        // notification order.
        p1.onReceivedSupportLineReplicaMessage(message,nssClose.supportLineID,nssClose.userID)
    }

}
