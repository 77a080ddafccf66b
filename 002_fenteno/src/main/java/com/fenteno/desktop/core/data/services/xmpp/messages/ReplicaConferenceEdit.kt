/*
 * Describes an edit to an earlier conference message: uid identifies the edit itself, while
 * messageId names the message being changed. Parsing takes every field from the fenteno extension
 * and throws when uid, message_id or conference_id is missing. Local construction assigns a random
 * uid and empty text. toXML adds the children to the superclass builder and closes the element
 * itself.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ReplicaConferenceEdit: BaseMessageReplica {
    val uid: String
    val conferenceID: String
    val timeIsUp: Boolean

    constructor(message: Message) {
        val extension = message.getExtension<StandardExtensionElement>("fenteno","jabber:client")
        parseXml(extension!!, message.body)
        uid = extension.getElements("uid")[0].text
        messageId = extension.getElements("message_id")[0].text
        timestamp = message.timeMillis(extension)
        conferenceID = extension.getElements("conference_id")[0].text
        // timeIsUp is true only when the stanza type is error; every other type leaves it false.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        currentUserID: String,
        conferenceID: String,
        mentions: List<MentionEntity>
    ){
        // A fresh UUID per edit, so two edits of the same message get different uids.
        uid = UUID.randomUUID().toString()
        authorId = currentUserID
        this.conferenceID = conferenceID
        messageId = messageID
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

    /**
     * Children follow the order uid, message_id, conference_id, then the fenteno element is
     * closed.
     */
    override fun toXML(): CharSequence {
        val xml = super.messageToXML()
        xml.element("uid", uid)
        xml.element("message_id", messageId)
        xml.element("conference_id", conferenceID)
        xml.closeElement("fenteno")
        return xml.toString()
    }

    companion object {
        /**
         * Unlike ReplicaConference, the type names the chat kind and the subtype is replica_edit.
         */
        const val TYPE = "conference"
        const val SUB_TYPE = "replica_edit"
    }
}
