/*
 * Represents unpinning a whole chat, either parsed from an incoming "fenteno" extension or built
 * locally, and written back by toXML with type, chat_id and uid children. Unlike the pin model, it
 * carries no message or agent id.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinOffChat: FentenoXmppExt {

    override var timestamp: Long = -1

    val uid: String
    val chatType: String?
    val chatId: String

    constructor(message: Message) {
        val extElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(extElement)

        chatType = extElement.getFirstElement("type").text
        chatId = extElement.getFirstElement("chat_id").text
        // A missing uid element is tolerated and a new random UUID is used instead, while type and
        // chat_id are read without such a fallback.
        uid = extElement.getFirstElement("uid")?.text ?: UUID.randomUUID().toString()
    }

    constructor(chatType: String?, chatId: String) {
        // Locally built unpins are stamped in milliseconds and always get a fresh uid.
        this.timestamp = System.currentTimeMillis()

        this.chatType = chatType
        this.chatId = chatId
        uid =  UUID.randomUUID().toString()
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()

        xml.element("type", chatType)
        xml.element("chat_id", chatId)
        xml.element("uid", uid)

        xml.closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "pinning"
        const val SUB_TYPE = "unpin_chat"
    }
}
