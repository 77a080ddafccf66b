/*
 * Forwards a support line edit to the support line listener, passing the message with the support
 * line ID and client user ID read from the parsed edit payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.notifyReplicaSupportLineEdit(
    replicaSupportLineEditMessage: MessageEntity,
    replicaSupportLineEdit: ReplicaSupportLineEdit
) {
    val supportLineID = replicaSupportLineEdit.supportLineID
    val clientID = replicaSupportLineEdit.clientUserID
    // The arguments are positional, so their order must match the callback's parameter order.
    onReplicaSupportLineEditMessage(
        replicaSupportLineEditMessage,
        supportLineID,
        clientID
    )
}
