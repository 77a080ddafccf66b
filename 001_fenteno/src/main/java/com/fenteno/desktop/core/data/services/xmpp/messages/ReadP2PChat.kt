/*
 * Carries a read receipt for a peer-to-peer chat message: the uid, the message id, the author, the
 * receiver and how many messages remain unread. The field constructor builds an outgoing receipt
 * with the caller's timestamp and no resource. The Message constructor parses the same child
 * elements that toXML writes, and also records the XMPP resource of the sender.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReadP2PChat : FentenoXmppExt {
    override var timestamp: Long = -1

    val uid: String
    val messageId: String
    val authorId: String
    val receiverId: String
    val remainingUnread: Int
    /**
     * Resource part of the sender's full JID. It is null for receipts built locally and is not
     * written by toXML.
     */
    val xmppResource: String?

    companion object {
        const val TYPE = "read"
        const val SUB_TYPE = "p2pchat"
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageId)
            .element("author_id", authorId)
            .element("receiver_id", receiverId)
            .element("remaining_unread", remainingUnread.toString())
            .closeElement(this).toString()
    }

    constructor(
        timestamp: Long,
        uid: String,
        messageId: String,
        authorId: String,
        receiverId: String,
        remainingUnread: Int,
    ) {
        this.timestamp = timestamp

        this.uid = uid
        this.messageId = messageId
        this.authorId = authorId
        this.receiverId = receiverId
        this.remainingUnread = remainingUnread
        xmppResource = null
    }

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(ext)

        uid = ext.getFirstElement("uid").text
        messageId = ext.getFirstElement("message_id").text
        authorId = ext.getFirstElement("author_id").text
        receiverId = ext.getFirstElement("receiver_id").text
        // A missing or non-numeric count falls back to 0. toIntOrNull turns text like "abc" into
        // null, and the catch covers an absent element whose text access throws.
        remainingUnread = try {
            ext.getFirstElement("remaining_unread").text.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        }
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }
}
