/*
 * Hands a received replica message to the support-line listener, taking the line and user IDs from
 * the call start that comes with it. The message entity itself is passed along unchanged.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.notifyReplicaMessageB(
    message: MessageEntity,
    callStartWithNss: CallStartWithNss,
) {
    // Same mapping as notifyReplicaMessageA: userID passes as userID, and supportLineID passes
    // through as-is.
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callStartWithNss.supportLineID,
        userID = callStartWithNss.userID
    )
}
