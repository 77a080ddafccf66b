/*
 * Returns a suspend callback that forwards a received message to a support-line message listener
 * as a replica, using the route of an NssRerouteTimelimit event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssRerouteTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * The support line ID is passed ahead of the user ID, matching the listener's parameter order.
 */
private fun nssReroteTimelimitOnReceivedSupportLineReplicaMessage(
    message: MessageEntity,
    nssRerouteTimelimit: NssRerouteTimelimit
): suspend (XmppSupportLineMessageEventListener) -> Unit = {
    it.onReceivedSupportLineReplicaMessage(
        message,
        nssRerouteTimelimit.supportLineID,
        nssRerouteTimelimit.userID
    )
}
