/*
 * Parses a ticket-status add notification. The constructor reads the uid, status id, owner id,
 * name and type from the message's fenteno extension into read-only strings.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketStatusAdd(message: Message) : FentenoXmppExt {
    /**
     * This must stay first, because the property initializers below run in order and all of them
     * read it. The cast throws if the extension is absent or is not a standard element.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketStatusId = ext.getFirstElement("service_request_status_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text
    val type = ext.getFirstElement("type").text

    companion object {
        internal const val TYPE = "service-request-status"
        internal const val SUB_TYPE = "add"
    }
}
