/*
 * Builds a suspend callback that notifies a client notification listener about a message tied to
 * an NssTimelimit event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

/**
 * The listener gets the message first, then the event's user ID, then its support line ID.
 */
private fun nssTimelimitOnClientMessageNotify(
    message: MessageEntity,
    nssTimelimit: NssTimelimit
): suspend (XmppNotificationClientListener) -> Unit = {
    it.onClientMessageNotify(message, nssTimelimit.userID, nssTimelimit.supportLineID)
}
