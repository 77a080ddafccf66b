/*
 * Represents a one-to-one replica. It is built either from local values for sending or from an
 * incoming Smack Message carrying a fenteno extension in jabber:client. When parsing, the
 * constructor passes the extension and body to parseXml, then reads the timestamp, author and
 * recipient. Author and recipient fall back to empty strings when those elements are absent.
 * messageToXML appends uid and recepient_id to the superclass builder and closes fenteno, so
 * callers get a complete element.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Extends BaseMessageReplica directly, yet the fenteno extension is still closed in messageToXML.
 */
class ReplicaP2P: BaseMessageReplica {
    constructor(
        messageId: String,
        timestamp: Long,
        authorAgentId: String,
        recipientAgentId: String,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String,
        mentions: List<MentionEntity>
    ) : super() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorAgentId
        this.recipientAgentId = recipientAgentId
        // Only incoming stanzas supply a resource.
        xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
        this.mentions = mentions.map {
            XmppMention(
                type = it.type.name.lowercase(),
                targetId = it.targetId ?: "",
                coords = it.coords
            )
        }
    }

    constructor(message: Message) : super() {
        val extension = message.getExtension<StandardExtensionElement>("fenteno","jabber:client")!!
        parseXml(extension, message.body)
        timestamp = message.timeMillis(extension)

        // firstOrNull keeps a missing author_id from throwing; authorId becomes an empty string
        // instead.
        val author = extension.getElements("author_id").firstOrNull() as StandardExtensionElement?
        authorId = author?.text ?: ""

        // The tag is spelled recepient_id here and in messageToXML; both spellings must match for
        // a message to round-trip.
        val element = extension.getElements("recepient_id").firstOrNull() as StandardExtensionElement?
        recipientAgentId = element?.text ?: ""

        // Resource part of the sender's full JID.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun getMessageType(): String = TYPE

    override fun getMessageSubType(): String = SUB_TYPE

    open override fun messageToXML(): XmlStringBuilder {
        val xml = super.messageToXML()
        // The uid element carries messageId.
        xml.element("uid", messageId)
        xml.element("recepient_id", recipientAgentId)
        xml.closeElement("fenteno")
        return xml
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "p2pchat"
    }
}
