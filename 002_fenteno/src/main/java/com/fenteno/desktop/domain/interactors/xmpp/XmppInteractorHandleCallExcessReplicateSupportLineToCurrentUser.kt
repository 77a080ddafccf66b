/*
 * Replicates a call-excess message to a support-line listener and attributes it to the current
 * user entity passed in, rather than to the payload's user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.onCallExcessReplicaWithUser(
    message: MessageEntity,
    callExcess: CallExcess,
    currentUser: CurrentUserEntity
) {
    // Only the support line is read from callExcess, and the payload's userID is not used here.
    this.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callExcess.supportLineID,
        userID = currentUser.id
    )
}
