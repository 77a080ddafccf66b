/*
 * Replicates a call-excess message to a support-line listener, using the support line and user
 * identifiers carried in the payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.onCallExcessReplicaByUser(
    message: MessageEntity,
    callExcess: CallExcess
) {
    // userID comes from callExcess, so it names the payload's user rather than any user supplied
    // by the caller.
    this.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callExcess.supportLineID,
        userID = callExcess.userID,
    )
}
