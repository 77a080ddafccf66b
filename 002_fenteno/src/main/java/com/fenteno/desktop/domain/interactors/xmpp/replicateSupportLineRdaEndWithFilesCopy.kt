/*
 * Routes an RdaEndWithFiles replica just as replicateSupportLineRdaEndWithFiles does: the support
 * line ID and `to` user go to onReceivedSupportLineReplicaMessage along with the message entity.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

internal suspend fun XmppSupportLineMessageEventListener.replicateSupportLineRdaEndWithFilesCopy(
    message: MessageEntity,
    rdaEndWithFiles: RdaEndWithFiles
) {
    onReceivedSupportLineReplicaMessage(
        messageEntity = message,
        supportLineID = rdaEndWithFiles.supportLineID,
        userID = rdaEndWithFiles.to
    )
}
