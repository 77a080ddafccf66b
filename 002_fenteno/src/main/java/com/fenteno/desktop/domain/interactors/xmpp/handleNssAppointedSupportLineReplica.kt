/*
 * Delivers a message to the support line message listener as a replica message, labelled with the
 * support line and user IDs from an NssAppointed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun handleNssAppointedSupportLineReplica(
    listener: XmppSupportLineMessageEventListener,
    message: MessageEntity,
    nssAppointed: NssAppointed,
) {
    // The unchecked cast throws ClassCastException unless the caller passes a
    // SupportLineMessageEntity, so only support line messages may be routed here.
    listener.onReceivedSupportLineReplicaMessage(
        messageEntity = message as SupportLineMessageEntity,
        supportLineID = nssAppointed.supportLineID,
        userID = nssAppointed.userID
    )
}
