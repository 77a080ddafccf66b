/*
 * Describes an edit to an earlier one-to-one message, with uid naming the edit and messageId the
 * edited message. Parsing requires uid, message_id, author_id and recepient_id and throws if any
 * is missing. Local construction assigns a random uid and empty text and keeps the default
 * timestamp. toXML writes uid, message_id and recepient_id into the superclass builder and closes
 * fenteno.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ReplicaP2PEdit: BaseMessageReplica {
    /**
     * The default is seconds since the epoch, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
     * Only the parsing constructor replaces it, using timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val timeIsUp: Boolean

    constructor(message: Message) {
        val extension = message.getExtension<StandardExtensionElement>("fenteno","jabber:client")
        parseXml(extension!!, message.body)
        uid = extension.getElements("uid")[0].text
        messageId = extension.getElements("message_id")[0].text
        timestamp = message.timeMillis(extension)
        authorId = extension.getElements("author_id")[0].text
        recipientAgentId = extension.getElements("recepient_id")[0].text
        // text comes from the body and overrides whatever parseXml set.
        text = message.body
        // timeIsUp is true only for an error-type stanza.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        authorID: String,
        recipientID: String,
        mentions: List<MentionEntity>
    ){
        // A fresh UUID per edit, distinct from messageId.
        uid = UUID.randomUUID().toString()
        messageId = messageID
        authorId = authorID
        recipientAgentId = recipientID
        text = ""
        timeIsUp = false
        this.mentions = mentions.map {
            XmppMention(
                type = it.type.name.lowercase(),
                targetId = it.targetId ?: "",
                coords = it.coords
            )
        }
    }

    override fun getMessageType(): String = TYPE

    override fun getMessageSubType(): String = SUB_TYPE

    override fun toXML(): CharSequence {
        val xml = super.messageToXML()
        xml.element("uid", uid)
        xml.element("message_id", messageId)
        xml.element("recepient_id", recipientAgentId)
        xml.closeElement("fenteno")
        return xml.toString()
    }

    companion object {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "replica_edit"
    }
}
