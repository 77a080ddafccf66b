/*
 * On invoke, it tells a support-line notification listener about the stored message and the
 * record's supportLineID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

class RdaOldServiceSupportLineNotify(
    private val message: MessageEntity,
    private val rdaOldService: RdaOldService
) {
    suspend operator fun invoke(listener: XmppNotificationSupportLineListener) {
        // Only supportLineID is read, and the record's to and from are not used here.
        listener.onSupportLineMessageNotify(message, rdaOldService.supportLineID)
    }
}
