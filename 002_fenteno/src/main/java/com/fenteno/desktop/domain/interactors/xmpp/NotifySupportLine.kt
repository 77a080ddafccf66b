/*
 * Sends a received message to the support line notification listener with the support line ID from
 * its NssAppointedFree record. No user or agent ID is passed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

internal class NotifySupportLine(
    private val message: MessageEntity,
    private val nssAppointedFree: NssAppointedFree,
) {

    suspend operator fun invoke(notifier: XmppNotificationSupportLineListener) =
        notifier.onSupportLineMessageNotify(message, nssAppointedFree.supportLineID)
}
