/*
 * Hands a message entity to the support line message listener as a replica message, tagged with
 * the support line and user IDs from an NssAppointedFree.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun handleNssAppointedFreeReplica(
    listener: XmppSupportLineMessageEventListener,
    message: MessageEntity,
    nssAppointedFree: NssAppointedFree,
) {
    // The message is passed without a cast to SupportLineMessageEntity, unlike the NssAppointed
    // replica handlers, and the agent ID is dropped.
    listener.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = nssAppointedFree.supportLineID,
        userID = nssAppointedFree.userID
    )
}
