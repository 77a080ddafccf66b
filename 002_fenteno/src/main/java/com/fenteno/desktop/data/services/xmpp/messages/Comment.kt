/*
 * Serves as the base for comment events: subclasses supply the type and subtype attributes, while
 * this class holds the shared identifiers. It reads those identifiers from an incoming Message's
 * "fenteno" extension or takes them as arguments, then serializes them in toXML. Updated is a
 * marker interface that separates edits of an existing comment from new ones.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

sealed class Comment : FentenoXmppExt {
    abstract val type: String
    abstract val subtype: String

    interface Updated

    /**
     * Locally built comments get the current time in whole seconds, e.g. 5,999 ms gives 5; the
     * Message constructor replaces this value with timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000

    val uid: String
    val commentID: String
    val clientUserID: String
    val supportLineID: String
    val authorID: String
    val text: String

    /**
     * Each extension child read here uses .text on getFirstElement, so any missing element throws;
     * text comes from the message body rather than the extension.
     */
    protected constructor(message: Message) {
        // The cast throws when the message has no "fenteno" extension in the "jabber:client"
        // namespace.
        val xExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = xExt.getFirstElement("uid").text
        commentID = xExt.getFirstElement("comment_uid").text
        timestamp = message.timeMillis(xExt)
        clientUserID = xExt.getFirstElement("user_id").text
        supportLineID = xExt.getFirstElement("service_id").text
        authorID = xExt.getFirstElement("author_id").text
        text = message.body
    }

    protected constructor(
        messageID: String,
        commentID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) {
        uid = messageID
        this.commentID = commentID
        this.clientUserID = clientUserID
        this.supportLineID = supportLineID
        // Records the sending user as the author; text stays empty because toXML never writes it.
        authorID = currentUserID
        text = ""
    }

    /**
     * Reads type and subtype through the abstract properties, so each subclass's getter decides
     * the attributes.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("comment_uid", commentID)
            .element("author_id", authorID)
            .element("user_id", clientUserID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }
}
