/*
 * Carries a read receipt for a message in a service conversation, either parsed from an incoming
 * stanza's fenteno child or built from fields for sending. toXML writes the five children in the
 * same order the Message constructor reads them, under type read and subtype service.
 */
package com.fenteno.desktop.data.services.xmpp.messages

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
     * Read from and written to the service_id child, not to a child named after this field.
     */
    val supportLineId: String
    val messageId: String
    val receiverId: String
    val xmppResource: String?

    constructor(message: Message) {
        val fentenoNode =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Every child read below must exist; if getFirstElement finds none, the .text access
        // throws and a partial stanza fails construction.
        this.timestamp = message.timeMillis(fentenoNode)
        this.uid = fentenoNode.getFirstElement("uid").text
        this.ownerUserId = fentenoNode.getFirstElement("owner_user_id").text
        this.supportLineId = fentenoNode.getFirstElement("service_id").text
        this.messageId = fentenoNode.getFirstElement("message_id").text
        this.receiverId = fentenoNode.getFirstElement("receiver_id").text
        // Only parsed receipts know the sender's resource; the field constructor sets it to null
        // and toXML leaves it out.
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(timestamp: Long, uid: String, ownerUserId: String, supportLineId: String, messageId: String, receiverId: String) {
        this.timestamp = timestamp
        this.uid = uid
        this.ownerUserId = ownerUserId
        this.supportLineId = supportLineId
        this.messageId = messageId
        this.receiverId = receiverId
        this.xmppResource = null
    }

    /**
     * The type, subtype and timestamp attributes come first, and the children follow once
     * rightAngleBracket closes the start tag.
     */
    override fun toXML(): CharSequence {
        val xmlBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("owner_user_id", ownerUserId)
            .element("service_id", supportLineId)
            .element("message_id", messageId)
            .element("receiver_id", receiverId)
            .closeElement(this).toString()
        return xmlBuilder
    }

    companion object {
        const val TYPE = "read"
        const val SUB_TYPE = "service"
    }
}
