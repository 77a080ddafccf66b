/*
 * Models an edit to a file comment on a support line, built on BaseMessageReplica, whose parseXml
 * and messageToXML handle the shared message parts. Parsing reads the shared parts first, then the
 * uid, the message, service and user ids, and the comment text. The other constructor sets the
 * author and converts mentions for sending. toXML appends these five elements after the shared
 * part.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class SupportLineFileCommentEdit : BaseMessageReplica {

    companion object {
        const val TYPE = "service"
        const val SUB_TYPE = "file_comment_edit"
    }

    override fun getMessageType() = TYPE
    override fun getMessageSubType() = SUB_TYPE

    /**
     * Held in epoch seconds rather than milliseconds; for example, 12345 ms becomes 12.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000

    val uid: String
    val messageID: String
    val supportLineID: String
    val userID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        parseXml(extension, message.body)
        uid = extension.getFirstElement("uid").text
        messageID = extension.getFirstElement("message_id").text
        supportLineID = extension.getFirstElement("service_id").text
        userID = extension.getFirstElement("user_id").text
        // A missing comment element becomes an empty string rather than failing the parse.
        comment = extension.getFirstElement("comment")?.text ?: ""
        // timeIsUp is true exactly when the message type is error.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(messageID: String, authorID: String, supportLineID: String, userID: String, comment: String, mentions: List<MentionEntity>) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorId = authorID
        this.supportLineID = supportLineID
        this.userID = userID
        this.comment = comment
        timeIsUp = false

        // Each mention's type name is lowercased, and a null targetId becomes an empty string.
        this.mentions = mentions.map {
            XmppMention(it.type.name.lowercase(), it.targetId ?: "", it.coords)
        }
    }

    override fun toXML(): CharSequence {
        return messageToXML()
            .element("uid", this.uid)
            .element("message_id", this.messageID)
            .element("service_id", this.supportLineID)
            .element("user_id",this.userID)
            .element("comment", this.comment)
            .closeElement(this)
            .toString()
    }
}
