/*
 * Holds a message and its RdaOldService record, and invoking it with a client notification
 * listener forwards the message with the record's to and supportLineID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

class RdaOldServiceClientNotify(private val message: MessageEntity, private val rdaOldService: RdaOldService) {
    suspend operator fun invoke(listener: XmppNotificationClientListener) {
        // The order here is to, then supportLineID, which is the reverse of the support-line
        // replica classes.
        listener.onClientMessageNotify(message, rdaOldService.to, rdaOldService.supportLineID)
    }
}
