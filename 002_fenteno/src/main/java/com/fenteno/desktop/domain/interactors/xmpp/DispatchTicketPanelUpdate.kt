/*
 * Tells a notification listener to refresh the ticket panel, and takes no message data.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationTicketEventListener

suspend fun XmppNotificationTicketEventListener.dispatchTicketPanelUpdate() {
    updateTicketPanelEvent()
}
