/*
 * Forwards a received replica message to the support line message listener, along with the support
 * line ID and user ID taken from the call start record.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun notifyReplicaMessage(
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
