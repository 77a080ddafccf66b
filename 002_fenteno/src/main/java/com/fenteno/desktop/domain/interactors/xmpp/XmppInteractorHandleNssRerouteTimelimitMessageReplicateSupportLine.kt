/*
 * Pairs a received message with an NssRerouteTimelimit event and returns a suspend callback that
 * hands both to a support-line message listener as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssRerouteTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * The listener takes the support line ID before the user ID, which is the reverse of how the IDs
 * are usually paired elsewhere here.
 */
private fun nssRerouteTimeLimitOnReceivedSupportLineReplicaMessage(
    message: MessageEntity,
    nssRerouteTimelimit: NssRerouteTimelimit
): suspend (XmppSupportLineMessageEventListener) -> Unit = {
    it.onReceivedSupportLineReplicaMessage(
        message,
        nssRerouteTimelimit.supportLineID,
        nssRerouteTimelimit.userID
    )
}
