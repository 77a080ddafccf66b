/*
 * Models a peer-to-peer chat edit of a file's comment as a custom XMPP extension, built either
 * from a received Smack `Message` or from local values before sending. The incoming constructor
 * lets the base class parse the shared fields from the `fenteno`/`jabber:client` extension, then
 * reads this type's own elements. The outgoing constructor fills the same fields from arguments.
 * `toXML` writes them back under the same element names, so the two paths round-trip. The default
 * timestamp is in seconds, unlike the millisecond timestamps of the reaction messages.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class P2PFileCommentEdit : BaseMessageReplica {
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val recipientAgentID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(message: Message) : super() {
        val replica =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The base class parses first; the fields below read only this type's own child elements.
        parseXml(replica, message.body)
        uid = replica.getFirstElement("uid").text
        messageID = replica.getFirstElement("message_id").text
        recipientAgentID =
            replica.getFirstElement("recepient_id")
                .text
        // The comment element is optional: when it is absent, the comment becomes an empty string.
        comment = replica.getFirstElement("comment")?.text ?: ""
        // An error-typed stanza is read as the edit being refused for time, so `timeIsUp` comes
        // from the stanza type, not the payload.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        authorID: String,
        recipientID: String,
        comment: String,
        mentions: List<MentionEntity>
    ) : super() {
        // Each outgoing edit gets a fresh random id, sent as `uid`.
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorId = authorID
        this.recipientAgentID = recipientID
        this.comment = comment
        this.timeIsUp = false
        // Mentions map the enum name to lowercase and a null target to "", e.g. type `USER` with
        // no target gives ("user", "", coords).
        this.mentions = mentions.map {
            XmppMention(
                it.type
                    .name.lowercase(),
                it.targetId ?: "",
                it.coords
            )
        }
    }

    override fun toXML(): CharSequence {
        val xml = super.messageToXML()
        // Attributes must come before `rightAngleBracket`, which closes the opening tag; the child
        // elements follow, and `closeElement(this)` ends the extension element.
        xml.attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("recepient_id", recipientAgentID)
            .element("comment", comment)
            .closeElement(this)
        return xml.toString()
    }

    override fun getMessageType(): String = TYPE

    override fun getMessageSubType(): String = SUB_TYPE

    companion object {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "file_comment_edit"
    }
}
