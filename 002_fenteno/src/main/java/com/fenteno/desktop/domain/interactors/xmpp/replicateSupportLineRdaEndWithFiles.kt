/*
 * Hands an RdaEndWithFiles message to the support line listener as a replica, addressed by the
 * message's support line ID and by its `to` field as the user ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.replicateSupportLineRdaEndWithFiles(
    message: MessageEntity,
    rdaEndWithFiles: RdaEndWithFiles
) {
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = rdaEndWithFiles.supportLineID,
        userID = rdaEndWithFiles.to
    )
}
