/*
 * Turns an incoming Smack message carrying the fenteno extension into a support-line chat entry
 * about a call rerouted to a franch. Every value is read once, at construction, from the
 * extension's attributes and child elements. All properties are read-only except timestamp. The
 * chat-facing members, author, text and message type, are derived from those properties, and text
 * is rebuilt as a small XML fragment each time it is read.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.models.SupportLineChatXmppMessage
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Parses a "fenteno" extension in the jabber:client namespace. Every child read below must be
 * present, or construction throws.
 */
class ReroutingFranchCall(message: Message) : FentenoXmppExt, SupportLineChatXmppMessage {

    companion object {
        const val TYPE = "rerouting-franch"
        const val SUB_TYPE = "call"
    }

    /**
     * A message without this extension, or with one of another type, makes this cast throw, so
     * such a message cannot be wrapped.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client")
            as StandardExtensionElement

    /**
     * Read straight from the timestamp attribute, unlike messageTime below, which goes through the
     * timeMillis helper; a missing or non-numeric attribute throws during parsing.
     */
    override var timestamp = extensionElement.getAttributeValue("timestamp").toLong()
    override val messageId: String =
        (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    override val supportLineId: String =
        (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
    val from: String =
        (extensionElement.getElements("src_agent")[0] as StandardExtensionElement).text
    val to: String =
        (extensionElement.getElements("dst_agent")[0] as StandardExtensionElement).text
    override val ownerUserId =
        (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
    val franchID =
        (extensionElement.getElements("franch_id")[0] as StandardExtensionElement).text
    val organizationID =
        (extensionElement.getElements("organization_id")[0] as StandardExtensionElement).text
    val treatmentId: String =
        (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
    val agentDomain: String =
        (extensionElement.getElements("agent_domain")[0] as StandardExtensionElement).text
    val rerouteAgent: String =
        (extensionElement.getElements("reroute_agent")[0] as StandardExtensionElement).text
    val agentId: String =
        (extensionElement.getElements("agent_id")[0] as StandardExtensionElement).text
    val newCallInfo: String =
        (extensionElement.getElements("new_call_info")[0] as StandardExtensionElement).text
    val duration: String =
        (extensionElement.getElements("duration")[0] as StandardExtensionElement).text
    /**
     * Declared nullable, so readers must handle a missing parsed value, although the initialized
     * child itself is still required.
     */
    val initialized: DateTime? =
        (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text
            .toDateTime("yyyy-MM-dd HH:mm:ss")
    override val messageTime: DateTime = DateTime(message.timeMillis(extensionElement))


    override val authorId: String
        get() = from
    /**
     * Computed on every read, so each access builds a new string.
     */
    override val text: String
        get() = generateMessageTextBody()
    override val messageType: ChatMessageType
        get() = ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH

    /**
     * The opening tag takes the name and namespace this extension reports and is closed with no
     * attributes. Five children follow, then the matching end tag. franchID goes out under the
     * vendor tag, and duration is copied as received.
     */
    private fun generateMessageTextBody(): String {
        return with(XmlStringBuilder(this)) {
            rightAngleBracket()
            element("from", from)
            element("to", to)
            element("duration",duration)
            element("vendor", franchID)
            element("reroute", rerouteAgent)
            closeElement(this@ReroutingFranchCall)
            toString()
        }
    }

}
