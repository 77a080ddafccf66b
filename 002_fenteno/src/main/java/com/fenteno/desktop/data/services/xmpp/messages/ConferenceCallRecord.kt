/*
 * Represents a conference recording comment: a CallRecord with type "comment" and subtype
 * "confrecord" that adds comment_uid and conference_id to the uid and record link. It is filled
 * either from a received Message's fenteno extension or from explicit ids, and toXML writes all
 * four values back as children.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallRecord : CallRecord {

    constructor(message: Message) : super() {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = ext.getFirstElement("uid").text
        this.commentID = ext.getFirstElement("comment_uid").text
        this.timestamp = message.timeMillis(ext)

        // Поля только для конференции
        this.conferenceID = ext.getFirstElement("conference_id").text
        this.recordLink = ext.getFirstElement("record_link").text
    }

    constructor(
        messageID: String,
        commentID: String,
        conferenceID: String,
        recordLink: String
    ) : super() {

        this.uid = messageID
        this.commentID = commentID
        this.conferenceID = conferenceID
        this.recordLink = recordLink
    }

    /**
     * Integer division drops the milliseconds, so 5_432 ms becomes 5. The Message constructor
     * overwrites this value with timeMillis after the initializers have run.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000 //секунды

    override val recordLink: String

    override val uid: String

    val commentID: String

    val conferenceID: String

    companion object {
        const val TYPE = "comment"
        const val SUB_TYPE = "confrecord"
    }

    /**
     * toXML reads type and subtype through these overrides rather than through the constants
     * directly, so both paths yield the same strings.
     */
    override val type: String
        get() = TYPE

    override val subtype: String
        get() = SUB_TYPE

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("comment_uid", commentID)
            .element("conference_id", conferenceID)
            .element("record_link", recordLink)
            .closeElement(this)

        return xml.toString()
    }
}
