/*
 * Toggles shadowing of a ticket by an author. Incoming messages supply ticket_id, author_id and
 * is_enabled from the fenteno extension, and outgoing ones are built from values. toXML writes the
 * boolean as "true" or "false", the same spelling the parser compares against, so a sent value
 * reads back unchanged.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketShadowing : FentenoXmppExt {
    companion object {
        const val TYPE = "shadowing"
        const val SUB_TYPE = "service-request"
    }
    override var timestamp = System.currentTimeMillis();

    val ticketId: String;
    val authorId: String;
    val isEnabled: Boolean;

    // Incoming
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        ticketId = ext.getFirstElement("ticket_id").text
        authorId = ext.getFirstElement("author_id").text
        // Any text other than exactly "true", including "TRUE", disables shadowing; a missing
        // is_enabled element throws.
        isEnabled = ext.getFirstElement("is_enabled").text == "true"
    }

    // Outgoing
    constructor(ticketId: String, authorId: String, isEnabled: Boolean) {
        this.ticketId = ticketId
        this.authorId = authorId
        this.isEnabled = isEnabled;
    }

    override fun toXML(): CharSequence {
        // Spelled out so that the serialized text matches the parser's exact "true" check.
        val isEnabledString = if (isEnabled) "true" else "false"

        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("author_id", authorId)
            .element("ticket_id", ticketId)
            .element("is_enabled", isEnabledString)
        xml.closeElement(this)

        return xml.toString();
    }
}
