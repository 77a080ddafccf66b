/*
 * Notifies a support line listener of a bad-no-files message, keyed only by the payload's
 * supportLineID; unlike the client path, no user id is passed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

private suspend fun XmppNotificationSupportLineListener.handleRdaBadNoFilesMessage(
    message: MessageEntity,
    rdaBadNoFiles: RdaBadNoFiles
) {
    onSupportLineMessageNotify(messageEntity = message, supportLineId = rdaBadNoFiles.supportLineID)
}
