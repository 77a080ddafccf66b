/*
 * Builds and parses a fenteno "pinning"/"resort_chats" extension that carries a new order for
 * several chats as triples of type, chat id and position. The message constructor reads an
 * incoming stanza. The list constructor stamps a fresh uid and a millisecond time for an outgoing
 * request, which toXML writes out.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PinResortChat: FentenoXmppExt {
    companion object {
        const val TYPE = "pinning"
        const val SUB_TYPE = "resort_chats"
    }

    override var timestamp: Long = -1

    val uid: String
    val chats: List<ResortChatInfo>

    /**
     * Unlike PinOnChat there are no fallbacks: a missing uid, type, chat_id or position element,
     * or a non-numeric position, makes this throw.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        // Both "resorted_chats" and "chat" entries are read, the former first; toXML writes only
        // "chat", so a message built here parses back through the second list.
        chats = (ext.getElements("resorted_chats") + ext.getElements("chat")).map {
            val elem = it as StandardExtensionElement
            ResortChatInfo(
                chatType = elem.getFirstElement("type").text,
                chatId = elem.getFirstElement("chat_id").text,
                position = elem.getFirstElement("position").text.toInt()
            )
        }
    }

    constructor(chats: List<ResortChatInfo>): super() {
        this.timestamp = System.currentTimeMillis()
        this.uid = UUID.randomUUID().toString()
        this.chats = chats
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp",timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid )


        // Each chat gets its own "chat" element in list order; an empty list sends just the uid.
        chats.forEach { chat ->
            xml.openElement("chat")
                .element("type",chat.chatType)
                .element("chat_id",chat.chatId)
                .element("position",chat.position.toString())
                .closeElement("chat")
        }

        xml.closeElement(this)

        return xml.toString()
    }

    data class ResortChatInfo(
        val chatType:String,
        val chatId:String,
        val position:Int
    )
}
