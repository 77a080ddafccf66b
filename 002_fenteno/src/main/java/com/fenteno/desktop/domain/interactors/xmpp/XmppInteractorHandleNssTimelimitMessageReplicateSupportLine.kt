/*
 * Returns a suspend callback that forwards a received message to a support-line message listener
 * as a replica for an NssTimelimit event.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * The support line ID goes before the user ID to match the listener's parameter order.
 */
private fun nssTimelimitOnReceivedSupportLineReplicaMessage(
    message: MessageEntity,
    nssTimelimit: NssTimelimit
): suspend (XmppSupportLineMessageEventListener) -> Unit = {
    it.onReceivedSupportLineReplicaMessage(
        message,
        nssTimelimit.supportLineID,
        nssTimelimit.userID
    )
}
