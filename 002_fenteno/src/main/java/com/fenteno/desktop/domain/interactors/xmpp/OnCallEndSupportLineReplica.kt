/*
 * Passes a call-end message to the support line listener as a received replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.onCallEndSupportLineReplica(message: MessageEntity, callEnd: CallEnd) {
    // The support line ID goes before the user ID, the same order as the canceled-call replica for
    // support lines.
    onReceivedSupportLineReplicaMessage(message, callEnd.supportLineID, callEnd.userID)
}
