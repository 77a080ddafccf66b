/*
 * Carries a read receipt for a message in a service conversation, keyed by owner user and service
 * id as well as message and receiver. Outgoing receipts come from the field constructor, with a
 * caller-supplied timestamp and no resource. Incoming ones are parsed from the Message's extension
 * using the same element names toXML writes, plus the sender's XMPP resource.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReadService : FentenoXmppExt {
    override var timestamp: Long = -1

    val uid: String
    val ownerUserId: String
    /**
     * Serialized and parsed under the service_id element name.
     */
    val supportLineId: String
    val messageId: String
    val receiverId: String
    /**
     * Nullable: a received receipt whose count text is not a number keeps null here.
     */
    val remainingUnread: Int?
    val xmppResource: String?

    companion object {
        const val TYPE = "read"
        const val SUB_TYPE = "service"
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("owner_user_id", ownerUserId)
            .element("service_id", supportLineId)
            .element("message_id", messageId)
            .element("receiver_id", receiverId)
            .element("remaining_unread", remainingUnread.toString())
            .closeElement(this).toString()
    }

    constructor(
        timestamp: Long,
        uid: String,
        ownerUserId: String,
        supportLineId: String,
        messageId: String,
        receiverId: String,
        remainingUnread: Int?,
    ) {
        this.timestamp = timestamp

        this.uid = uid
        this.ownerUserId = ownerUserId
        this.supportLineId = supportLineId
        this.messageId = messageId
        this.receiverId = receiverId
        this.remainingUnread = remainingUnread
        xmppResource = null
    }

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(ext)

        uid = ext.getFirstElement("uid").text
        ownerUserId = ext.getFirstElement("owner_user_id").text
        supportLineId = ext.getFirstElement("service_id").text
        messageId = ext.getFirstElement("message_id").text
        receiverId = ext.getFirstElement("receiver_id").text
        // Unlike ReadP2PChat, non-numeric text yields null rather than 0. Only an exception, such
        // as one from an absent element, yields 0.
        remainingUnread = try {
            ext.getFirstElement("remaining_unread").text.toIntOrNull()
        } catch (e: Exception) {
            0
        }
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }
}
