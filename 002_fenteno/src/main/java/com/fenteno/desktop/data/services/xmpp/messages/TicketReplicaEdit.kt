/*
 * Represents an edit of a ticket replica, either parsed from an incoming message's fenteno
 * extension and body or built from plain values for sending. toXML writes type service-request and
 * subtype replica_edit as attributes, then the uid, author_id and ticket_id elements. The edited
 * text is kept on the object but is not written into the extension.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketReplicaEdit : FentenoXmppExt {
    companion object {
        const val TYPE = "service-request"
        const val SUB_TYPE = "replica_edit"
    }
    /**
     * Construction time in milliseconds; for incoming edits it is the local receive time, not a
     * value taken from the message.
     */
    override var timestamp = System.currentTimeMillis();

    val messageId: String;
    val ticketId: String;
    val authorId: String;
    val text: String;

    // Incoming
    constructor(message: Message) {
        // Throws if the fenteno extension or uid, ticket_id or author_id is missing; a missing
        // body gives empty text.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = ext.getFirstElement("uid").text
        ticketId = ext.getFirstElement("ticket_id").text
        authorId = ext.getFirstElement("author_id").text
        text = message.body ?: ""
    }

    // Outgoing
    constructor(messageId: String, ticketId: String, authorId: String, text: String) {
        this.messageId = messageId
        this.ticketId = ticketId
        this.authorId = authorId
        this.text = text
    }

    override fun toXML(): CharSequence {
        // The attributes are written before rightAngleBracket and the children after it, and
        // closeElement then closes the element this extension opened.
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
