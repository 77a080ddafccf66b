/*
 * Models adding a reaction to a message as an XMPP extension that can be read from an incoming
 * stanza or built for sending. Both constructors fill the same immutable fields, and `toXML`
 * writes them under the element names the parser reads. The outer element carries the fixed type
 * `reaction` and subtype `add`. A child element also named `type` carries the chat type, so the
 * two "type" names are different values. `isError` records whether the server returned the stanza
 * as an error.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReactionAddMessage : FentenoXmppExt {
    override var timestamp: Long = -1
    val uid: String
    val agentID: String
    val messageID: String
    val chatType: String
    val chatID: String
    val value: String
    val isError: Boolean

    constructor(message: Message) {
        val replica =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The timestamp is derived by a helper from the stanza and its extension rather than read
        // directly from a field.
        timestamp = message.timeMillis(replica)
        uid = replica.getFirstElement("uid").text
        agentID =
            replica.getFirstElement("agent_id").text
        messageID =
            replica.getFirstElement("message_id").text
        chatType =
            replica.getFirstElement("type").text
        chatID =
            replica.getFirstElement("chat_id").text
        value =
            replica.getFirstElement("value").text
        // A stanza of error type marks the reaction as failed, while its payload fields are still
        // parsed.
        isError = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        agentID: String,
        chatType: String,
        chatID: String,
        value: String
    ) {
        // Locally created reactions are stamped in milliseconds at construction time.
        timestamp = System.currentTimeMillis()
        // A new random `uid` lets each outgoing reaction be told apart from earlier ones.
        uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.agentID = agentID
        this.chatType = chatType
        this.chatID = chatID
        this.value = value
        this.isError = false
    }

    override fun toXML(): CharSequence {
        // `XmlStringBuilder(this)` opens this extension's element. The attributes must be added
        // before `rightAngleBracket`, and the children in the order the reader expects.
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
            .element("value", value)
        // Closing with `this` ends the element opened by the builder constructor.
        xml
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "reaction"
        const val SUB_TYPE = "add"
    }
}
