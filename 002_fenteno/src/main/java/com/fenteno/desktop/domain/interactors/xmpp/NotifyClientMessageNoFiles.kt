/*
 * Raises a client-message notification for a message without files, passing the listener the
 * recipient and support line ID from its RdaNoFiles payload.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

suspend fun XmppNotificationClientListener.notifyClientMessageNoFiles(
    message: MessageEntity,
    rdaNoFiles: RdaNoFiles,
) {
    // The recipient comes before the support line ID here, the reverse of the support-line replica
    // calls.
    onClientMessageNotify(
        message,
        rdaNoFiles.to,
        rdaNoFiles.supportLineID,
    )
}
