/*
 * Routes a rejected-call message to the support-line listener, using the rejection's supportLineID
 * and userID as the two ids rather than its from field.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.notifyCallRejectedSupportLine(
    message: MessageEntity, callRejected: CallRejected) {
    onReceivedSupportLineReplicaMessage(
        message, callRejected.supportLineID, callRejected.userID)
}
