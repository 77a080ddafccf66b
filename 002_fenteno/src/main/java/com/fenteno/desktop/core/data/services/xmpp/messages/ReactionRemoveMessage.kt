/*
 * Models removing a reaction as an XMPP extension, read from an incoming stanza or built locally
 * for sending. It holds the same identifying fields as the add message, with no reaction value.
 * Both constructors fill the fields once, and `toXML` writes them back under the element names the
 * parser reads. The outer element carries type `reaction` with subtype `remove`. Unlike the add
 * message, it keeps no error flag, so an error stanza parses the same as a normal one.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReactionRemoveMessage : FentenoXmppExt {
    override var timestamp: Long = -1
    val uid: String
    val agentID: String
    val messageID: String
    val chatType: String
    val chatID: String

    constructor(message: Message) {
        val replica =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The timestamp comes from a helper given the stanza and its extension.
        timestamp = message.timeMillis(replica)
        uid =
            replica.getFirstElement("uid").text
        agentID =
            replica.getFirstElement("agent_id").text
        messageID =
            replica.getFirstElement("message_id")
                .text

        // The child element `type` holds the chat type; the outer `type` attribute is always
        // `reaction`.
        chatType =
            replica.getFirstElement("type").text
        chatID =
            replica.getFirstElement("chat_id").text
    }

    constructor(
        messageID: String,
        agentID: String,
        chatType: String,
        chatID: String
    ) {
        // Outgoing removals are stamped in milliseconds when built and get a new random `uid`.
        timestamp = System.currentTimeMillis()
        uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.messageID = messageID
        this.chatType = chatType
        this.chatID = chatID
    }

    override fun toXML(): CharSequence {
        // The attributes go on the opening tag before `rightAngleBracket`, then the children
        // follow in the order the reader uses.
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("message_id", messageID)
            .element("type", chatType)
            .element("chat_id", chatID)
        xml
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "reaction"
        const val SUB_TYPE = "remove"
    }
}
