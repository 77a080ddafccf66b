/*
 * Pairs a message entity with its RdaNewWithNss and, when invoked, sends a client notification for
 * that message to the given listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal class NewWithNssClientNotify(
    private val message: MessageEntity,
    private val rdaNewWithNss: RdaNewWithNss,
    ) {
    suspend operator fun invoke(listener: XmppNotificationClientListener) {
        // The to field is passed before supportLineID, while NewWithNssSupportLineNotify passes
        // supportLineID alone.
        listener.onClientMessageNotify(message, rdaNewWithNss.to, rdaNewWithNss.supportLineID)
    }
}
