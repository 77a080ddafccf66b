/*
 * Describes an edit to a file comment on a support line, with type service and subtype
 * file_comment_edit. It is built either from an incoming fenteno extension or from values for an
 * outgoing edit. Unlike the other messages, its timestamp is in seconds. An incoming message of
 * error type sets timeIsUp.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class SupportLineFileCommentEdit: FentenoXmppExt {
    companion object{
        const val TYPE = "service"
        const val SUB_TYPE = "file_comment_edit"
    }

    constructor(message: Message){
        val extensionElement = message.getExtension(
            "fenteno", "jabber:client") as StandardExtensionElement
        // The value is seconds since the epoch, so 5250 ms becomes 5. The incoming message's own
        // time is ignored.
        timestamp = System.currentTimeMillis()/1000
        uid = extensionElement.getFirstElement("uid").text
        messageID = extensionElement.getFirstElement("message_id").text
        authorAgentID  = extensionElement.getFirstElement("author_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        userID = extensionElement.getFirstElement("user_id").text
        // Comment is the only optional child, and an absent element gives an empty string.
        comment = extensionElement.getFirstElement("comment")?.text?:""
        // The required children above are read first, so an error-typed message that lacks one
        // throws before this flag is set.
        timeIsUp = message.type == Message.Type.error //TODO уточнить в каких случаях приходит ошибка
    }


    constructor(
        messageID: String,
        authorID: String,
        supportLineID: String,
        userID: String,
        comment: String,
    ){
        timestamp = System.currentTimeMillis()/1000
        // Each outgoing edit gets a new random uid, while an incoming edit keeps the uid it was
        // sent with.
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorAgentID = authorID
        this.supportLineID = supportLineID
        this.userID = userID
        this.comment = comment
        // Outgoing edits are never marked as expired.
        this.timeIsUp = false
    }

    /**
     * This initializer runs before either constructor body, and each constructor body then assigns
     * a new value in seconds.
     */
    override var timestamp = System.currentTimeMillis()/1000
    val uid: String
    val messageID: String
    val authorAgentID: String
    val supportLineID: String
    val userID: String
    val comment: String
    val timeIsUp: Boolean


    /**
     * Child names match those the message constructor reads, so every field except timestamp and
     * timeIsUp survives a round trip.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid",uid)
            .element("message_id",messageID)
            .element("author_id",authorAgentID)
            .element("service_id", supportLineID)
            .element("user_id", userID)
            .element("comment", comment)
            .closeElement(this).toString()
    }

}
