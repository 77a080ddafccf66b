/*
 * Does the same work as handleNssAppointedSupportLineReplica: it casts the message to
 * SupportLineMessageEntity and passes it to onReceivedSupportLineReplicaMessage with the
 * NssAppointed's support line and user IDs.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun handleNssAppointedSupportLineReplicaEvent(
    listener: XmppSupportLineMessageEventListener,
    message: MessageEntity,
    nssAppointed: NssAppointed,
) {
    // Any other MessageEntity subtype makes the cast throw ClassCastException before the listener
    // is called.
    listener.onReceivedSupportLineReplicaMessage(
        messageEntity = message as SupportLineMessageEntity,
        supportLineID = nssAppointed.supportLineID,
        userID = nssAppointed.userID
    )
}
