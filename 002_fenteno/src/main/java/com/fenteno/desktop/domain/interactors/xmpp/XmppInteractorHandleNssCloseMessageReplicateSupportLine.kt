package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class XmppInteractorHandleNssCloseMessageReplicateSupportLine(private val message: MessageEntity,private val nssClose: NssClose): suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Support line listeners take supportLineID before userID, the reverse of the client
        // notification order.
        listener.onReceivedSupportLineReplicaMessage(message,nssClose.supportLineID,nssClose.userID)
    }

}
