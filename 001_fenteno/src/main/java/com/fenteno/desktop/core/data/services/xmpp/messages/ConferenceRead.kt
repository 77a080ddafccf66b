/*
 * Represents a conference read receipt: which message was read, by whom, in which conference, and
 * how many unread messages remain. The parsing constructor looks up the element by the literal
 * name and namespace, then reads each child with getFirstElement. It fills authorId only when
 * author_id is present and turns a missing or non-numeric remaining_unread into null. It also
 * records the resource part of the sender's JID. The field constructor takes the timestamp
 * explicitly and sets xmppResource to null. toXML writes every field except xmppResource, which is
 * known only for received receipts.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ConferenceRead: FentenoXmppExt {
    /**
     * -1 is only the initial value; both constructors overwrite it.
     */
    override var timestamp: Long = -1L
    val uid: String
    val messageId: String
    /**
     * The parsing constructor reads this from author_id, and leaves it null when that tag is
     * missing.
     */
    var authorId: String? = null
    val receiverId: String
    val conferenceId: String
    val remainingUnread: Int?
    val xmppResource: String?

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "read"
    }

    constructor(
        message: Message
    ) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extension)
        // These required tags are dereferenced without a null check, so a missing one throws.
        // author_id below uses ?. and stays null instead.
        uid = extension.getFirstElement("uid").text
        messageId = extension.getFirstElement("message_id").text
        receiverId = extension.getFirstElement("receiver_id").text
        conferenceId= extension.getFirstElement("conference_id").text
        authorId = extension.getFirstElement("author_id")?.text
        // A missing tag makes .text throw, and the catch turns that into null. Text such as "abc"
        // also gives null through toIntOrNull, while "3" gives 3.
        remainingUnread = try {
            val text = extension.getFirstElement("remaining_unread").text
            text.toIntOrNull()
        }catch(e: Exception) {
            null
        }
        // For a sender such as local@domain/desk, parseResource returns "desk".
        val resource = XmppStringUtils.parseResource(message.from.toString())
        xmppResource = resource
    }

    constructor(
        timestamp: Long,
        uid: String,
        messageId: String,
        authorId: String,
        receiverId: String,
        conferenceId: String,
        remainingUnread: Int?
    ) {
        this.timestamp = timestamp
        this.uid = uid
        this.messageId = messageId
        this.authorId = authorId
        this.receiverId = receiverId
        this.conferenceId = conferenceId
        this.remainingUnread = remainingUnread
        xmppResource = null
    }

    /**
     * A null remainingUnread is written as the text "null", which the parser reads back as null
     * through toIntOrNull.
     */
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
            .element("conference_id", conferenceId)
            .element("remaining_unread", remainingUnread.toString())
            .closeElement(this).toString()
    }
}
