/*
 * Notifies the support line notification listener of a message and attaches only the support line
 * ID from an NssAppointed, so its user and agent IDs are not passed on.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal suspend fun handleNssAppointedSupportLineNotify(
    listener: XmppNotificationSupportLineListener,
    message: MessageEntity,
    nssAppointed: NssAppointed,
) {
    listener.onSupportLineMessageNotify(
        messageEntity = message,
        supportLineId = nssAppointed.supportLineID
    )
}
