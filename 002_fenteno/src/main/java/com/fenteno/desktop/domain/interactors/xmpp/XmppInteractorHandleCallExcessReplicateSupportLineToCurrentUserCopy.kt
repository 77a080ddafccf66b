/*
 * Replicates a call-excess message to a support-line listener under the given current user, with
 * the same forwarding as the ToCurrentUser variant.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

private suspend fun XmppSupportLineMessageEventListener.onCallExcessReplicaWithCurrentUser(
    message: MessageEntity,
    callExcess: CallExcess,
    currentUser: CurrentUserEntity,
) {
    // The user identifier comes from currentUser.id, so the payload's userID plays no part in the
    // replica.
    this.onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = callExcess.supportLineID,
        userID = currentUser.id
    )
}
