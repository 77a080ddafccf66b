/*
 * Represents an unpin-message event for a chat, either parsed from an incoming XMPP message or
 * built locally and serialized with toXML. Both constructors set every property. toXML writes the
 * same child tags the Message constructor reads, so uid, agent, message, chat type and chat id
 * survive a round trip.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

@Suppress("PropertyName")
class UnpinMessage : FentenoXmppExt {
    companion object {
        const val TYPE = "pinning"
        const val SUB_TYPE = "unpin_message"
    }

    /**
     * Both constructors replace the -1, so it is never left in place.
     */
    override var timestamp: Long = -1
    val uid: String

    /**
     * Agent ID
     */
    val agentId: String
    val messageId: String
    val chatType: String
    val chatId: String

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extension)
        uid = extension.getFirstElement("uid").text
        // Required tags are read without null checks, so any missing one makes this constructor
        // throw.
        agentId = extension.getFirstElement("agent_id").text
        messageId = extension.getFirstElement("message_id").text
        chatType = extension.getFirstElement("type").text
        chatId = extension.getFirstElement("chat_id").text
    }

    constructor(
        messageId: String,
        agentId: String,
        chatType: String,
        chatId: String
    ) {
        timestamp = System.currentTimeMillis()
        // A fresh random UUID gives each locally created event its own uid.
        uid = UUID.randomUUID().toString()
        this.agentId = agentId
        this.messageId = messageId
        this.chatType = chatType
        this.chatId = chatId
    }

    /**
     * The type attribute carries the fixed event kind, pinning, while the child element named type
     * carries chatType.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentId)
            .element("message_id", messageId)
            .element("type", chatType)
            .element("chat_id", chatId)
            .closeElement(this)
            .toString()
    }
}
