/*
 * Represents an edit of a conference message, either parsed from an incoming Message or created
 * locally for the current user. toXML serialises it with type "conference" and subtype
 * "replica_edit". toXML writes only the uid, the target message id, the author id and the
 * conference id. timeIsUp is set only for received stanzas of error type.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

class ReplicaConferenceEdit: FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "replica_edit"
    }

    override var timestamp: Long = 0L
    val uid: String
    val authorID: String
    val conferenceID: String
    val messageID: String
    val text: String
    val timeIsUp: Boolean


    constructor(message: Message) {
        timestamp = System.currentTimeMillis() / 1000
        val body = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = (body.getElements("uid")[0] as StandardExtensionElement).text
        messageID = (body.getElements("message_id")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(body)
        authorID = (body.getElements("author_id")[0] as StandardExtensionElement).text
        conferenceID = (body.getElements("conference_id")[0] as StandardExtensionElement).text
        text = message.body
        // timeIsUp is true only when the stanza type is error, and false for every other type.
        timeIsUp = message.type == Message.Type.error
    }


    constructor(messageID: String, currentUserID: String, conferenceID: String) {
        // The timestamp is in whole seconds, so 5500 ms becomes 5.
        timestamp = System.currentTimeMillis() / 1000
        // Each locally built edit gets a fresh random UUID as its uid, while messageID names the
        // message being edited.
        uid = UUID.randomUUID().toString()
        authorID = currentUserID
        this.conferenceID = conferenceID
        this.messageID = messageID
        this.text = ""
        this.timeIsUp = false
    }


    /**
     * The text and timeIsUp fields are not written, and the element holds only the four identifier
     * children.
     */
    override fun toXML(): CharSequence {
        val extensionBody = XmlStringBuilder(this)
        extensionBody.attribute("type", TYPE)
        extensionBody.attribute("subtype", SUB_TYPE)
        extensionBody.attribute("timestamp", timestamp.toString())
        extensionBody.rightAngleBracket()
        extensionBody.element("uid", uid)
        extensionBody.element("message_id", messageID)
        extensionBody.element("author_id", authorID)
        extensionBody.element("conference_id", conferenceID)
        extensionBody.closeElement(this)
        return extensionBody.toString()
    }
}
