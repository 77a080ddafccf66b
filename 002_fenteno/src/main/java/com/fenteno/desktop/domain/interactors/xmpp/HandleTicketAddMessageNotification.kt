/*
 * Hands a support-line message to the notification listener, keyed by the support line id read
 * from the TicketAdd; no other TicketAdd field is used.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

private suspend fun XmppNotificationSupportLineListener.notifySupportLineMessage(
    message: MessageEntity,
    ticketAdd: TicketAdd
) {
    onSupportLineMessageNotify(message, ticketAdd.supportLineID)
}
