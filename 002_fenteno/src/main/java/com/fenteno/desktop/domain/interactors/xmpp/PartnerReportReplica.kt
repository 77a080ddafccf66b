/*
 * Carries a message and its partner report into a suspend callback that reports the message as a
 * support-line replica from the report's client user.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerReport
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class PartnerReportReplica(private val message: MessageEntity,
                           private val partnerReport: PartnerReport)
    : suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // Makes the same listener call, with the same arguments, as the client replica callback.
        listener.onReceivedSupportLineReplicaMessage(message, partnerReport.supportLineID, partnerReport.clientUserID)
    }
}
