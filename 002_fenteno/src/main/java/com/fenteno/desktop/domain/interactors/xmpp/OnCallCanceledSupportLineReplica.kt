/*
 * Passes a canceled call to the support line listener as a received replica message.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.onCallCanceledSupportLineReplica(message: MessageEntity, callCanceled: CallCanceled){
    // The support line ID goes first and the user ID second, and both are read from the cancel
    // payload.
    onReceivedSupportLineReplicaMessage(message, callCanceled.supportLineID, callCanceled.userID)
}
