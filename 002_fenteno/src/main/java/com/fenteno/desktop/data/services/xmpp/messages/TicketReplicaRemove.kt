/*
 * Represents removal of a ticket replica, identified only by the replica uid, the ticket id and
 * the author id, with no text. Incoming removals are parsed from the fenteno extension, and
 * outgoing ones are built from values. toXML writes type service-request and subtype
 * replica_remove, so only the subtype differs from TicketReplicaEdit.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketReplicaRemove : FentenoXmppExt {
    companion object {
        const val TYPE = "service-request"
        const val SUB_TYPE = "replica_remove"
    }
    /**
     * Construction time in milliseconds, written as the timestamp attribute; incoming removals get
     * the local receive time.
     */
    override var timestamp = System.currentTimeMillis();

    val messageId: String;
    val ticketId: String;
    val authorId: String;

    // Incoming
    constructor(message: Message) {
        // Throws if the fenteno extension or any of uid, ticket_id and author_id is missing; no
        // field is optional.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = ext.getFirstElement("uid").text
        ticketId = ext.getFirstElement("ticket_id").text
        authorId = ext.getFirstElement("author_id").text
    }

    // Outgoing
    constructor(messageId: String, ticketId: String, authorId: String) {
        this.messageId = messageId
        this.ticketId = ticketId
        this.authorId = authorId
    }

    override fun toXML(): CharSequence {
        // The element order is uid, author_id, ticket_id, as in the edit message. The parser looks
        // elements up by name, so the order does not matter when reading.
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorId)
            .element("ticket_id", ticketId)
        xml.closeElement(this)

        return xml.toString();
    }
}
