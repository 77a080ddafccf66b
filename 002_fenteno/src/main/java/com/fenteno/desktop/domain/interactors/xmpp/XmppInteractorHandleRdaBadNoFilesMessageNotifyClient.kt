/*
 * Sends a bad-no-files message to a client notification listener, using the payload's dstAgent as
 * the user id and its supportLineID as the support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationClientListener

private suspend fun XmppNotificationClientListener.handleRdaBadNoFilesMessage(
    message: MessageEntity,
    rdaBadNoFiles: RdaBadNoFiles
) {
    // The user id comes from dstAgent, not srcAgent.
    onClientMessageNotify(
        messageEntity = message,
        userId = rdaBadNoFiles.dstAgent,
        supportLineId = rdaBadNoFiles.supportLineID
    )
}
