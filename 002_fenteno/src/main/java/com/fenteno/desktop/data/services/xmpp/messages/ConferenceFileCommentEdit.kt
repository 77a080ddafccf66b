/*
 * Carries an edit of a file comment in a conference as a fenteno element in jabber:client. The
 * Message constructor reads the target message ID, author, conference and comment, and flags the
 * edit when the stanza has error type. The other constructor builds a new edit with a random uid.
 * toXML writes all five children under subtype file_comment_edit.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileCommentEdit : FentenoXmppExt {

    /**
     * Measured in whole seconds because of the division by 1000; the Message constructor does not
     * overwrite it, so a parsed edit carries the local parse time.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorAgentID: String
    val conferenceID: String
    val comment: String
    val timeIsUp: Boolean

    constructor(message: Message) {
        val customExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // getFirstElement is read without a fallback for these four children, so each must be
        // present in the received element.
        uid = customExt.getFirstElement("uid").text
        messageID = customExt.getFirstElement("message_id").text
        authorAgentID = customExt.getFirstElement("author_id").text
        conferenceID = customExt.getFirstElement("conference_id").text
        // A missing comment child is read as an empty string, so toXML then writes an empty
        // comment element.
        comment = customExt.getFirstElement("comment")?.text ?: ""
        // True only when the received stanza has type error; edits built from IDs always start as
        // false.
        timeIsUp = message.type == Message.Type.error
    }

    constructor(messageID: String, authorID: String, conferenceID: String, comment: String) {
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorAgentID = authorID
        this.conferenceID = conferenceID
        this.comment = comment
        timeIsUp = false
    }

    override fun toXML(): CharSequence {
        val buf = XmlStringBuilder(this)
        buf.attribute("type", TYPE)
        buf.attribute("subtype", SUB_TYPE)
        buf.attribute("timestamp", timestamp.toString())
        buf.rightAngleBracket()
        buf.element("uid", uid)
        buf.element("message_id", messageID)
        buf.element("author_id", authorAgentID)
        buf.element("conference_id", conferenceID)
        buf.element("comment", comment)
        buf.closeElement(this)
        return buf.toString()
    }

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_comment_edit"
    }
}
