/*
 * Describes a read receipt for a ticket. The caller-built form carries the receiver, the ticket
 * and the read time, and the Message form also keeps the sender's XMPP resource. toXML writes type
 * read and subtype service-request as attributes, then receiver_id, ticket_id and at, the same
 * three fields the parser reads.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class TicketReplicaRead : FentenoXmppExt {
    companion object {
        const val TYPE = "read"
        const val SUB_TYPE = "service-request"
    }
    override var timestamp = System.currentTimeMillis();

    val receiverId: String;
    val ticketId: String;
    val atTime: String;
    /**
     * Null for locally built receipts; set only when the receipt is parsed from an incoming
     * message.
     */
    val xmppResource: String? ;

    constructor(receiverId: String, ticketId: String, atTime: String) {
        this.receiverId = receiverId;
        this.ticketId = ticketId;
        this.atTime = atTime;
        this.xmppResource = null;
    }

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        receiverId = ext.getFirstElement("receiver_id").text
        ticketId = ext.getFirstElement("ticket_id").text
        atTime = ext.getFirstElement("at").text
        // parseResource takes the part after the slash of the sender's full JID, for example
        // "desktop" from "user@host/desktop".
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE).attribute("timestamp", timestamp.toString()).rightAngleBracket()
            .element("receiver_id", receiverId)
            .element("ticket_id", ticketId)
            .element("at", atTime)
        xml.closeElement(this)

        return xml.toString()
    }
}
