/*
 * Represents pinning a message in a chat, either parsed from an incoming "fenteno" extension or
 * built locally with a fresh uid. toXML writes the same child names the parser reads. The optional
 * visible_for_user flag is kept as a three-state Boolean, so its absence survives a parse and
 * re-serialize round trip.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinMessage: FentenoXmppExt {

    override var timestamp: Long = -1

    val uid: String
    val agentId: String
    val messageId: String
    val chatType: String
    val chatId: String
    val visibleForUser: Boolean?

    constructor(message: Message) {
        val extElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(extElement)

        uid = extElement.getFirstElement("uid").text
        agentId = extElement.getFirstElement("agent_id").text
        messageId = extElement.getFirstElement("message_id").text
        chatType = extElement.getFirstElement("type").text
        chatId = extElement.getFirstElement("chat_id").text
        // An absent element makes getFirstElement return null and .text throw, which is caught to
        // give null; otherwise only the exact text "true" maps to true, so "True" or "1" give
        // false.
        visibleForUser = try {
            extElement.getFirstElement("visible_for_user").text == "true"
        } catch (e: Exception) {
            null
        }
    }

    constructor(messageId: String, agentId: String, chatType: String, chatId: String, visibleForUser: Boolean?) {
        // Local pins use the current time in milliseconds.
        this.timestamp = System.currentTimeMillis()

        this.uid =  UUID.randomUUID().toString()
        this.messageId = messageId
        this.agentId = agentId
        this.chatType = chatType
        this.chatId = chatId
        this.visibleForUser = visibleForUser
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()

        xml.element("uid", uid)
        xml.element("agent_id", agentId)
        xml.element("message_id", messageId)
        xml.element("type", chatType)
        xml.element("chat_id", chatId)

        // Written only when the flag is set, so a null flag produces no element.
        visibleForUser?.let {
            xml.element("visible_for_user", if(it) "true" else "false")
        }

        xml.closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "pinning"
        const val SUB_TYPE = "pin_message"
    }
}
