/*
 * Passes a call time-limit message to the listener's replica handler exactly as
 * onCallTimelimitReplica does: the message entity, then the support line ID, then the user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssCallTimelimit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.onCallTimelimitSupportLine(
    message: MessageEntity,
    nssCallTimelimit: NssCallTimelimit)
{
    onReceivedSupportLineReplicaMessage(
        message,
        nssCallTimelimit.supportLineID,
        nssCallTimelimit.userID)
}
