/*
 * Models a chat reply on a ticket. It is built either from an incoming XMPP message or from four
 * values for an outgoing one, and toXML serializes it back. Parsing reads ids from the fenteno
 * extension and the reply text from the message body. The four-value constructor sets the flags to
 * false, the counter to 0 and subscriptionType to null.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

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

    val messageTime: DateTime
    override var timestamp = System.currentTimeMillis()
    val messageId: String
    val ticketId: String
    val authorId: String
    val text: String
    val isSubscribed: Boolean
    val hasImportantEvents: Boolean
    val unreadCount: Int
    val subscriptionType: String?

    init {
        // The init block runs before either constructor's body, so messageTime is always the local
        // moment of construction, never a time carried by the message.
        messageTime = DateTime.now()
    }

    constructor(message: Message) {
        val xpe =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        messageId = xpe.getFirstElement("uid").text
        ticketId = xpe.getFirstElement("ticket_id").text
        authorId = xpe.getFirstElement("author_id").text
        text = message.body

        // These three children are required: a missing one makes the [0] index throw, and
        // unread_count text must also parse as an integer.
        unreadCount = (xpe.getElements("unread_count")[0] as StandardExtensionElement).text.toInt()
        isSubscribed = (xpe.getElements("is_subscribed")[0] as StandardExtensionElement).text == "true"
        hasImportantEvents = (xpe.getElements("has_important_events")[0] as StandardExtensionElement).text == "true"
        subscriptionType = xpe.getFirstElement("subscription_type")?.text?.ifBlank { null }
    }

    constructor(
        messageId: String,
        ticketId: String,
        authorId: String,
        text: String
    ) {
        this.messageId = messageId
        this.ticketId = ticketId
        this.authorId = authorId
        this.text = text
        isSubscribed = false
        hasImportantEvents = false
        unreadCount = 0
        subscriptionType = null
    }

    override fun toXML(): CharSequence {
        // Only the three ids are written. The text, counter and flags are not included in the
        // element.
        val xml = XmlStringBuilder(this).attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorId)
            .element("ticket_id", ticketId)

        xml.closeElement(this)

        return xml.toString()
    }
}
