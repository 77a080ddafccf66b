/*
 * Models a read receipt for a conference message as a custom XMPP extension. It is built either
 * from an incoming Smack message, which also captures the sender's resource, or from explicit
 * values for sending. toXML writes the same child names the parser reads.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ConferenceRead : FentenoXmppExt {


    /**
     * Both constructors overwrite this, so -1 is only the value before construction finishes.
     */
    override var timestamp: Long = -1
    val uid: String
    val messageId: String
    var authorId: String? = null
    val receiverId: String
    val conferenceId: String
    val xmppResource: String?




    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "read"
    }


    constructor(message: Message) {
        // The cast throws if there is no fenteno/jabber:client extension. The same happens if the
        // extension is not a StandardExtensionElement.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        // getFirstElement gives null when a child is missing, and reading .text on it then throws.
        // Only author_id below is read null-safely.
        uid = ext.getFirstElement("uid").text
        messageId = ext.getFirstElement("message_id").text
        receiverId = ext.getFirstElement("receiver_id").text
        conferenceId = ext.getFirstElement("conference_id").text
        // Keeps the resource part of the sender's full JID, which is the one value taken from the
        // envelope rather than the extension.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        authorId = ext.getFirstElement("author_id")?.text
    }


    /**
     * There is no sender when the receipt is built locally, so xmppResource is null.
     */
    constructor(timestamp: Long, uid: String, messageId: String, authorId: String, receiverId: String, conferenceId: String) {
        this.timestamp = timestamp
        this.uid = uid
        this.messageId = messageId
        this.authorId = authorId
        this.receiverId = receiverId
        this.conferenceId = conferenceId
        xmppResource = null
    }

    override fun toXML(): CharSequence {

        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp",timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageId)
            .element("author_id", authorId)
            .element("receiver_id", receiverId)
            .element("conference_id", conferenceId)
            .closeElement(this).toString()
    }


}
