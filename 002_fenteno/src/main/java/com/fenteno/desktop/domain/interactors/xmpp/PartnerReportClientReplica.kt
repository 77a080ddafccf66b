/*
 * Turns a partner report and its message into a suspend callback that delivers the message to a
 * support-line listener as a replica.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.PartnerReport
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

class PartnerReportClientReplica(private val message: MessageEntity,
                                 private val partnerReport: PartnerReport)
    : suspend (XmppSupportLineMessageEventListener) -> Unit {
    override suspend fun invoke(listener: XmppSupportLineMessageEventListener) {
        // The support line and client user id are both read from the report inside invoke, each
        // time it runs.
        listener.onReceivedSupportLineReplicaMessage(message, partnerReport.supportLineID, partnerReport.clientUserID)
    }

}
