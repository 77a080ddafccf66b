/*
 * Forwards a replica message to the listener with the support line ID and user ID from the call
 * start record, exactly as notifyReplicaMessage does.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun notifyReplicaMessageAgain(
    listener: XmppSupportLineMessageEventListener,
    message: MessageEntity,
    callStartWithNss: CallStartWithNss,
) {
    listener.onReceivedSupportLineReplicaMessage(
        message,
        callStartWithNss.supportLineID,
        callStartWithNss.userID,
    )
}
