/*
 * Forwards an RdaEndWithFiles message to the client notification listener, with the message's `to`
 * as the user ID and its support line ID naming the line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

internal suspend fun XmppNotificationClientListener.notifyClientRdaEndWithFiles(
    message: MessageEntity,
    rdaEndWithFiles: RdaEndWithFiles
) {
    onClientMessageNotify(
        messageEntity = message,
        userId = rdaEndWithFiles.to,
        supportLineId = rdaEndWithFiles.supportLineID
    )
}
