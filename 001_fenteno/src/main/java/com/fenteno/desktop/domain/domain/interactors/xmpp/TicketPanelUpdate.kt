/*
 * Tells the notification listener to update the ticket panel; no message data is passed.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener

suspend fun notifyTicketPanelUpdate(
    listener: XmppNotificationTicketEventListener
) {
    listener.updateTicketPanelEvent()
}
