package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Pin request for a single chat, carried in the fenteno extension with type "pinning" and subtype
 * "pin_chat".
 */
class PinOnChat: FentenoXmppExt {
    companion object {
        const val TYPE = "pinning"
        const val SUB_TYPE = "pin_chat"
    }

    override var timestamp: Long = -1

    val uid: String
    val chatType: String?
    val chatId: String
    val position: Int?
    val agentId: String?

    val isError:Boolean

    /**
     * Parsing tolerates gaps. A missing chat_id becomes "unknown", a missing uid gets a fresh
     * random one, and a missing or non-numeric position becomes null. It throws if the message has
     * no fenteno extension.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        chatType = ext.getFirstElement("type")?.text
        chatId = ext.getFirstElement("chat_id")?.text ?: "unknown"
        uid = ext.getFirstElement("uid")?.text ?: UUID.randomUUID().toString()
        agentId = ext.getFirstElement("agent_id")?.text
        position = ext.getFirstElement("position")?.text?.toIntOrNull()
        isError = message.type == Message.Type.error
    }

    /**
     * Outgoing request. The timestamp is in milliseconds since the epoch, and every instance gets
     * its own random uid.
     */
    constructor(chatType: String?, chatId:String, position: Int? = null, agentId:String? = null): super() {
        timestamp = System.currentTimeMillis()
        this.chatType = chatType
        this.chatId = chatId
        this.uid = UUID.randomUUID().toString()
        this.agentId = agentId
        this.position = position
        isError = false
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("type", chatType)
            .element("chat_id", chatId)
            .element("uid", uid)

        // position and agent_id are optional children and are written only when non-null.
        position?.let {
            xml.element("position", it.toString())
        }

        agentId?.let {
            xml.element("agent_id", it)
        }

        xml.closeElement(this)

        return xml.toString()
    }
}
