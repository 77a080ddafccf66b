/*
 * Carries a ticket replica in both directions. The Message constructor reads the ids from the
 * fenteno extension, the text from the message body, and the subscription, importance and
 * unread-count values. The second constructor builds an outgoing replica with those flags false
 * and the count zero. toXML writes only uid, author_id and ticket_id, plus the type, subtype and
 * timestamp attributes; the text is not part of the extension.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class TicketReplica : FentenoXmppExt {
    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "ticket"
    }
    /**
     * Construction time in epoch milliseconds, which toXML writes as the timestamp attribute; for
     * incoming replicas it is the local receive time.
     */
    override var timestamp = System.currentTimeMillis();

    val messageTime = DateTime.now()
    val messageId: String;
    val ticketId: String;
    val authorId: String;
    val text: String;

    val isSubscribed: Boolean;
    val hasImportantEvents: Boolean;
    val unreadCount: Int;

    // Incoming
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = ext.getFirstElement("uid").text
        ticketId = ext.getFirstElement("ticket_id").text
        authorId = ext.getFirstElement("author_id").text
        text = message.body

        // getElements(...)[0] throws when the element is absent, and toInt throws on text that is
        // not a decimal integer.
        val count = (ext.getElements("unread_count")[0] as StandardExtensionElement)
        unreadCount = count.text.toInt();

        val sub = (ext.getElements("is_subscribed")[0] as StandardExtensionElement)
        // Only the exact text "true" yields true; "True" or "1" give false.
        isSubscribed = sub.text == "true"

        val important = (ext.getElements("has_important_events")[0] as StandardExtensionElement)
        hasImportantEvents = important.text == "true"
    }

    // Outgoing
    constructor(messageId: String, ticketId: String, authorId: String, text: String) {
        this.messageId = messageId
        this.ticketId = ticketId
        this.authorId = authorId
        this.text = text
        this.isSubscribed = false
        this.hasImportantEvents = false
        this.unreadCount = 0;
    }

    override fun toXML(): CharSequence {
        // Attributes must come before rightAngleBracket, and child elements must come after it and
        // before closeElement.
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
