/*
 * Models a peer-to-peer edit of a file comment as a Smack extension element, both received and
 * sent. The message constructor reads fields from the incoming "fenteno" extension, while the
 * field constructor builds an outgoing edit with a fresh uid. toXML writes the same child names
 * the parser reads, so a serialized edit can be parsed back.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class P2PFileCommentEdit: FentenoXmppExt {

    /**
     * Creation time in whole seconds, e.g. 1234567 ms becomes 1234; the parsing constructor never
     * overwrites it, so a parsed edit keeps its local creation time.
     */
    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val messageID: String
    val authorAgentID: String
    val recipientAgentID: String

    val comment: String

    val timeIsUp: Boolean

    constructor(message: Message) {
        // Throws if the "fenteno" extension is absent or is not a StandardExtensionElement.
        val extElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.uid = extElement.getFirstElement("uid")!!.text
        this.messageID = extElement.getFirstElement("message_id")!!.text
        this.authorAgentID = extElement.getFirstElement("author_id")!!.text
        this.recipientAgentID = extElement.getFirstElement("recepient_id")!!.text

        val e = extElement.getFirstElement("comment")
        // An absent comment element becomes an empty string instead of throwing, unlike the four
        // ids above.
        this.comment = e?.text ?: ""

        // True only for a parsed message of error type; locally built edits always set false.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        authorID: String,
        recipientID: String,

        comment: String
    ) {
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorAgentID = authorID
        this.recipientAgentID = recipientID
        this.comment = comment
        timeIsUp = false
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()

        xml.element("uid", uid)
        xml.element("message_id", messageID)
        xml.element("author_id", authorAgentID)
        xml.element("recepient_id", recipientAgentID)
        xml.element("comment", comment)

        xml.closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "file_comment_edit"
    }
}
