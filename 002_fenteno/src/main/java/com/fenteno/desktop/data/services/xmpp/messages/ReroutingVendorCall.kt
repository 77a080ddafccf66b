/*
 * Reads an incoming event that reroutes a call to a vendor and exposes it both as an extension and
 * as a support line chat message. All parsing happens during construction, in declaration order.
 * extensionElement is fetched first, then the ownerUserId and vendorID initializers run, then the
 * init block. The chat-message view builds text, authorId and messageType from the parsed fields,
 * and nothing changes the fields after construction except the mutable timestamp.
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

class ReroutingVendorCall(message: Message) :
    FentenoXmppExt, SupportLineChatXmppMessage {

    /**
     * This is declared before every property that reads it. If it were moved lower, it would still
     * be null when those initializers run.
     */
    private val extensionElement: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = 0
    override val messageId: String
    override val supportLineId: String
    val from: String
    val to: String
    override val ownerUserId =
        (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
    val vendorID =
        (extensionElement.getElements("vendor_id")[0] as StandardExtensionElement).text
    val treatmentId: String
    val agentDomain: String
    val rerouteAgent: String
    val duration: String
    val initialized: DateTime?
    override val messageTime: DateTime

    init {
        // The value comes straight from the timestamp attribute, and an absent or non-numeric
        // attribute throws here.
        this.timestamp = extensionElement.getAttributeValue("timestamp").toLong()
        this.messageId =
            (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        this.supportLineId =
            (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        this.from =
            (extensionElement.getElements("src_agent")[0] as StandardExtensionElement).text
        this.to =
            (extensionElement.getElements("dst_agent")[0] as StandardExtensionElement).text
        this.treatmentId =
            (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
        this.agentDomain =
            (extensionElement.getElements("agent_domain")[0] as StandardExtensionElement).text
        this.rerouteAgent =
            (extensionElement.getElements("reroute_agent")[0] as StandardExtensionElement).text
        this.duration =
            (extensionElement.getElements("duration")[0] as StandardExtensionElement).text
        // The text is parsed with the pattern yyyy-MM-dd HH:mm:ss. As with every child above, an
        // absent element throws at [0].
        this.initialized = (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime("yyyy-MM-dd HH:mm:ss")
        // messageTime comes from message.timeMillis and is separate from the timestamp attribute
        // read above.
        this.messageTime = DateTime(message.timeMillis(extensionElement))
    }

    /**
     * The text is rebuilt from the fields on every read and not cached.
     */
    override val text: String
        get() = generateMessageTextBody()

    override val authorId: String
        get() {
            return from
        }

    /**
     * This is a constant, so every instance reports CALL_REDIRECT_TO_VENDOR_OR_FRANCH.
     */
    override val messageType: ChatMessageType
        get() {
            return ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH
        }

    /**
     * Puts from, to, duration, vendor and reroute children inside this extension's element. The
     * duration is copied as the raw text that was received.
     */
    private fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration)
            .element("vendor", vendorID)
            .element("reroute", rerouteAgent)
            .closeElement(this).toString()
    }

    companion object {
        const val TYPE = "rerouting-vendor"
        const val SUB_TYPE = "call"
    }

}
