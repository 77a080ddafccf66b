/*
 * Does the same as onCallEndSupportLineReplica and hands a call-end to the support line listener
 * as a replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.onCallEndSupportLineReplicaAlt(message: MessageEntity, callEnd: CallEnd) {
    // The arguments match the non-Alt function exactly, so changing only one of the two makes them
    // behave differently.
    onReceivedSupportLineReplicaMessage(message, callEnd.supportLineID, callEnd.userID)
}
