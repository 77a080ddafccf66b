/*
 * Parses a ticket-status delete notification. It carries only the uid and the status id, both read
 * from the fenteno extension when the object is built.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketStatusDelete(message: Message) : FentenoXmppExt {
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * This holds the local construction time, not any time carried in the message.
     */
    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketStatusId = ext.getFirstElement("service_request_status_id").text

    companion object {
        internal const val TYPE = "service-request-status"
        internal const val SUB_TYPE = "delete"
    }
}
