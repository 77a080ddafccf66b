/*
 * Notifies the support line listener of a partner message, passing the entity with the support
 * line ID taken from the PartnerNotification.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

private suspend fun notifyPartnerSupportLineMessage(
    listener: XmppNotificationSupportLineListener,
    message: MessageEntity,
    partnerNotification: PartnerNotification,
) {
    // The message ID is read from the PartnerNotification's supportLineID field only.
    listener.onSupportLineMessageNotify(
        message,
        partnerNotification.supportLineID,
    )
}
