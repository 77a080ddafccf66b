/*
 * Represents a call recording link attached to a comment between two agents, as a CallRecord whose
 * fenteno extension has type comment and subtype record. One constructor parses an incoming
 * Message, and the other assembles a record from ids and the link for sending. toXML writes each
 * field under the element name the parsing constructor reads, so renaming an element on one side
 * breaks round trips.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class P2PCallRecord : CallRecord {
    constructor(message: Message) : super() {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        recordLink = ext.getFirstElement("record_link").text
        commentID = ext.getFirstElement("comment_uid").text
        // Only this constructor assigns timestamp; the building constructor leaves the inherited
        // value untouched.
        timestamp = message.timeMillis(ext)
        srcAgent = ext.getFirstElement("src_agent").text
        dstAgent = ext.getFirstElement("dst_agent").text
        supportLineID = ext.getFirstElement("service_id").text
        userId = ext.getFirstElement("user_id").text
    }

    constructor(
            messageID: String,
            commentID: String,
            user_id: String,
            supportLineID: String,
            src_agent: String,
            dst_agent: String,
            record_link: String
    ) : super() {
        uid = messageID
        recordLink = record_link
        this.commentID = commentID
        this.userId = user_id
        srcAgent = src_agent
        dstAgent = dst_agent
        this.supportLineID = supportLineID
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        // type and subtype come from the overriding getters, so these attributes are always
        // comment and record for this class.
        xml.attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("record_link", recordLink)
                .element("comment_uid", commentID)
                .element("user_id", userId)
                .element("service_id", supportLineID)
                .element("src_agent", srcAgent)
                .element("dst_agent", dstAgent)
                .closeElement(this)
        return xml.toString()
    }

    /**
     * Getters rather than stored values keep these properties tied to the companion constants.
     */
    override val type: String get() = TYPE
    override val subtype: String get() = SUB_TYPE
    override val recordLink: String
    override val uid: String
    val commentID: String
    val srcAgent: String
    val dstAgent: String
    val userId: String
    val supportLineID: String

    companion object {

        const val TYPE = "comment"
        const val SUB_TYPE = "record"
    }
}
