/*
 * Carries a shadowing switch that an author turns on or off for a ticket. It is parsed from an
 * incoming message's fenteno extension or built from values, then sent with toXML. Every child is
 * required when parsing, subscription_type included, so any missing one throws a
 * NullPointerException.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketShadowing : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis()
    val ticketId: String
    val authorId: String
    val isEnabled: Boolean
    val subscriptionType: String?

    companion object {
        const val TYPE = "shadowing"
        const val SUB_TYPE = "service-request"
    }

    constructor(message: Message) {
        val xTag = message.getExtension("fenteno", "jabber:client")
                as StandardExtensionElement

        ticketId = xTag.getFirstElement("ticket_id").text
        authorId = xTag.getFirstElement("author_id").text
        // Only the exact text "true" enables shadowing. Any other text reads as disabled.
        isEnabled = xTag.getFirstElement("is_enabled").text == "true"
        subscriptionType = xTag.getFirstElement("subscription_type").text
    }

    constructor(
        ticketId: String,
        authorId: String,
        isEnabled: Boolean,
        subscriptionType: String
    ) {
        this.ticketId = ticketId
        this.authorId = authorId
        this.isEnabled = isEnabled
        this.subscriptionType = subscriptionType
    }

    override fun toXML(): CharSequence {
        // The flag is written as "true" or "false", so the message constructor's parse reads the
        // same value back.
        val isEnableString = if (isEnabled) "true" else "false"
        val xml = XmlStringBuilder(this).attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString()).rightAngleBracket()
                .element("author_id", authorId)
                .element("ticket_id", ticketId)
                .element("is_enabled", isEnableString)
                .element("subscription_type", subscriptionType)

        xml.closeElement(this)
        return xml.toString()
    }
}
