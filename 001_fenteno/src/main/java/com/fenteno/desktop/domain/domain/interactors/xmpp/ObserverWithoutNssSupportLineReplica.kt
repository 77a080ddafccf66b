/*
 * Passes a CallStartWithoutNss message to the support-line listener's replica handler along with
 * its support line and user IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.observerWithoutNssSupportLineReplica(message: MessageEntity, callStartWithoutNss: CallStartWithoutNss) {
    // The arguments match ingoingCallWithoutSupportLineReplica exactly, so both give the same
    // listener call for the same input.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithoutNss.supportLineID,
        callStartWithoutNss.userID
    )
}
