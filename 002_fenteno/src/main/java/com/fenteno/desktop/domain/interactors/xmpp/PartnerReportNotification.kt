/*
 * Builds a suspend callback that notifies a support-line notification listener about a message
 * that came with a partner report.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerReport
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationSupportLineListener

class PartnerReportNotification(private val message: MessageEntity,
                                private val partnerReport: PartnerReport)
    : suspend (XmppNotificationSupportLineListener) -> Unit{
    override suspend fun invoke(listener: XmppNotificationSupportLineListener) {
        // Passes the message with only the report's support line id, and no user id, unlike the
        // replica callbacks.
        listener.onSupportLineMessageNotify(message, partnerReport.supportLineID)
    }

}
