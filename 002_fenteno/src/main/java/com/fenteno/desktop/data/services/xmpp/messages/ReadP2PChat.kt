/*
 * Carries a read receipt for a peer-to-peer chat message. The Message constructor parses an
 * incoming stanza's fenteno child, and the field constructor builds an outgoing receipt. toXML
 * writes uid, message_id, author_id and receiver_id under type read and subtype p2pchat.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReadP2PChat : FentenoXmppExt {

    /**
     * -1 is only the initial value, because both constructors overwrite it.
     */
    override var timestamp: Long = -1
    val uid: String
    val messageId: String
    val authorId: String
    val receiverId: String
    val xmppResource: String?

    constructor(message: Message) {
        val fentenoNode =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(fentenoNode)
        this.uid = fentenoNode.getFirstElement("uid").text
        this.messageId = fentenoNode.getFirstElement("message_id").text
        this.authorId = fentenoNode.getFirstElement("author_id").text
        this.receiverId = fentenoNode.getFirstElement("receiver_id").text
        // The resource part of the sender's full address is known only for parsed receipts.
        // Locally built receipts leave it null, and toXML never writes it.
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(timestamp: Long, uid: String, messageId: String, authorId: String, receiverId: String) {
        this.timestamp = timestamp
        this.uid = uid
        this.messageId = messageId
        this.authorId = authorId
        this.receiverId = receiverId
        this.xmppResource = null
    }

    override fun toXML(): CharSequence {
        val xmlBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageId)
            .element("author_id", authorId)
            .element("receiver_id", receiverId)
            .closeElement(this).toString()
        return xmlBuilder
    }

    /**
     * Shares TYPE read with ReadService, so only SUB_TYPE tells the two receipts apart.
     */
    companion object {
        const val TYPE = "read"
        const val SUB_TYPE = "p2pchat"
    }
}
