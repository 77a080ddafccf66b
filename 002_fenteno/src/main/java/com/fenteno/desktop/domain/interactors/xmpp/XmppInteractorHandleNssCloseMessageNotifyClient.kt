package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * Binds a message to its close payload for delivery to a client notification listener.
 */
class XmppInteractorHandleNssCloseMessageNotifyClient(private val message: MessageEntity,private val nssClose: NssClose): suspend (XmppNotificationClientListener) -> Unit {
    override suspend fun invoke(listener: XmppNotificationClientListener) {
        // userID precedes supportLineID in this call.
        listener.onClientMessageNotify(message,nssClose.userID,nssClose.supportLineID)
    }

}
