/*
 * Parses a ticket-type delete notification. It carries only the uid and the type id, both read
 * from the fenteno extension when the object is built.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeDelete(message: Message) : FentenoXmppExt {
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text

    companion object {
        internal const val TYPE = "service-request-type"
        /**
         * The add and update messages share this TYPE, so only SUB_TYPE tells the three apart.
         */
        internal const val SUB_TYPE = "delete"
    }
}
