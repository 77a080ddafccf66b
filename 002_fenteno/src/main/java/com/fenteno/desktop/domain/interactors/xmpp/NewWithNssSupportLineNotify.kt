/*
 * Pairs a message entity with its RdaNewWithNss and, when invoked, sends a support-line
 * notification for that message to the given listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class NewWithNssSupportLineNotify(
    private val message: MessageEntity,
    private val rdaNewWithNss: RdaNewWithNss,
    ){
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) {
        // The to and from fields of RdaNewWithNss are not used here, only supportLineID.
        listener.onSupportLineMessageNotify(message, rdaNewWithNss.supportLineID)
    }
}
