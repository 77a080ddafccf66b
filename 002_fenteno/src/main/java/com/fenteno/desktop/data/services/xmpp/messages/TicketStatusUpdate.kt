/*
 * Parses a ticket-status update notification. It reads the same scalar fields as an add, plus the
 * lists of statuses that may follow this one, all from the fenteno extension in the constructor.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketStatusUpdate(message: Message) : FentenoXmppExt {
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketStatusId = ext.getFirstElement("service_request_status_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text
    val type = ext.getFirstElement("type").text
    /**
     * Collects the text of every next_statuses child in document order, so two such elements yield
     * a two-entry list. The initiator list below is built the same way.
     */
    val nextStatuses: List<String> = ext.getElements("next_statuses").map { it.text }
    val nextStatusesForInitiator: List<String> = ext.getElements("next_statuses_for_initiator").map { it.text }

    companion object {
        internal const val TYPE = "service-request-status"
        internal const val SUB_TYPE = "update"
    }
}
