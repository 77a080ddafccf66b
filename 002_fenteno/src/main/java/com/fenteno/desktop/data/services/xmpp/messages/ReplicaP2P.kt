/*
 * Represents a one-to-one chat replica as an XMPP extension. The first constructor builds an
 * outgoing replica from explicit values, the second parses a received Message, and toXML writes
 * the metadata back as child elements. The message text travels in the Message body rather than in
 * the extension, so toXML never writes text and the parser reads it from message.body. A replica
 * carries either a reply or a forward, chosen in toXML, and a reply takes precedence.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaP2P : FentenoXmppExt {
    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "p2pchat"
    }

    override var timestamp: Long = System.currentTimeMillis()
    var messageId: String = ""
    var authorAgentId: String = ""
    var recipientAgentId: String = ""
    var text: String = ""
    val xmppResource: String?
    val replyTo: String   // or '' if empty
    val replyCoords: String  // or '' if empty
    val forwardFromId: String  // or '' if empty
    val forwardFromType: String  // or '' if empty
    val forwardMessageId: String  // or '' if empty

    /**
     * Leaves text at its empty default and xmppResource null. Because text is a var, it can be
     * assigned after construction.
     */
    constructor(
        messageId: String, timestamp: Long, authorAgentId: String, recipientAgentId: String,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String,
    ) : super() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorAgentId = authorAgentId
        this.recipientAgentId = recipientAgentId

        this.xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
    }

    constructor(message: Message) {
        val main = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = (main.getElements("uid")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(main)
        authorAgentId = (main.getElements("author_id")[0] as StandardExtensionElement).text
        // The tag name recepient_id must match the one written in toXML exactly, or parsing fails
        // on the missing child.
        recipientAgentId = (main.getElements("recepient_id")[0] as StandardExtensionElement).text
        text = message.body
        // Takes the resource part of the sender's full JID.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())

        // Optional tags fall back to an empty string when absent, unlike the required tags above,
        // whose [0] lookup throws on a missing child.
        replyTo = (main.getElements(("reply_to")).firstOrNull() as StandardExtensionElement?)?.text ?: ""
        replyCoords = (main.getElements(("reply_coords")).firstOrNull() as StandardExtensionElement?)?.text ?: ""
        forwardFromId = (main.getElements(("forward_from_id")).firstOrNull() as StandardExtensionElement?)?.text ?: ""
        forwardFromType = (main.getElements(("forward_from_type")).firstOrNull() as StandardExtensionElement?)?.text ?: ""
        forwardMessageId = (main.getElements(("forward_message_id")).firstOrNull() as StandardExtensionElement?)?.text ?: ""
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorAgentId)
            .element("recepient_id", recipientAgentId)

        // For example, replyTo = "m1" with all three forward fields set writes only reply_to. An
        // empty replyTo with an empty forwardFromType writes neither group. reply_coords is
        // written only alongside reply_to.
        if (replyTo.isNotEmpty()) {
            xml.element("reply_to", replyTo)
            if (replyCoords.isNotEmpty())
                xml.element("reply_coords", replyCoords)
        } else if (forwardFromId.isNotEmpty() && forwardFromType.isNotEmpty() && forwardMessageId.isNotEmpty()) {
            xml.element("forward_from_id", forwardFromId)
            xml.element("forward_from_type", forwardFromType)
            xml.element("forward_message_id", forwardMessageId)
        }

        return xml.closeElement(this).toString()
    }
}
