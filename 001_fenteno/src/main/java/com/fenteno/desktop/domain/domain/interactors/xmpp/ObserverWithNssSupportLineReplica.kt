/*
 * Passes a CallStartWithNss message to the support-line listener's replica handler, keyed by
 * support line and user.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun XmppSupportLineMessageEventListener.observerWithNssSupportLineReplica(message: MessageEntity, callStartWithNss: CallStartWithNss) {
    // This makes the same call as the without-NSS observer; only the type of call-start message it
    // accepts differs.
    onReceivedSupportLineReplicaMessage(
        message,
        callStartWithNss.supportLineID,
        callStartWithNss.userID
    )
}
