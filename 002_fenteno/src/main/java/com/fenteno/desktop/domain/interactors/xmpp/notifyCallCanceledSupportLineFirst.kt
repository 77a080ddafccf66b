/*
 * Passes a received call-canceled message to the support-line listener as a replica message, keyed
 * by the support line and user named in the payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

suspend fun notifyCallCanceledSupportLineFirst(
    message: MessageEntity,
    callCanceled: CallCanceled,
    events: XmppSupportLineMessageEventListener
) {
    // Both IDs come from callCanceled and are forwarded without any check.
    events.onReceivedSupportLineReplicaMessage(
        message, callCanceled.supportLineID, callCanceled.userID
    )
}
