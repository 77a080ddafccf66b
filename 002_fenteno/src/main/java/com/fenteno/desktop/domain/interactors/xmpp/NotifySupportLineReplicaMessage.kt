/*
 * Relays a received support line replica message to its listener, taking both the support line ID
 * and the user ID from the NssTimelimit.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun notifySupportLineReplicaMessage(
    listener: XmppSupportLineMessageEventListener,
    message: MessageEntity,
    nssTimelimit: NssTimelimit,
) {
    // Named arguments tie each ID to its matching parameter regardless of position.
    listener.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = nssTimelimit.supportLineID,
        userID = nssTimelimit.userID,
    )
}
