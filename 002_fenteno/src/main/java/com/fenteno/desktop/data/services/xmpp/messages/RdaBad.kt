/*
 * Represents a negative connection-permission result carried in the fenteno XMPP extension. An
 * instance is either parsed from an incoming Smack Message or built from uid, agents and service
 * id for sending. toXML writes type "rda", subtype "bad", the timestamp and the same four children
 * the parser reads, so a parsed instance serializes back to matching fields.
 * generateMessageTextBody produces a shorter element holding only the from and to names.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * MessageOut для отправки отрицательного результата проверки прав на подключение
 */
class RdaBad : FentenoXmppExt {
    /**
     * Defaults to creation time for instances built from values; the Message constructor replaces
     * it with message.timeMillis(fenteno).
     */
    override var timestamp = System.currentTimeMillis()

    val uid: String
    val supportLineID: String

    val from: String
    val to: String

    companion object {
        const val TYPE = "rda"
        const val SUB_TYPE = "bad"
    }

    constructor(message: Message) {
        // Throws if the fenteno extension is absent or not a StandardExtensionElement.
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

        // getFirstElement returns null when a child is absent, so a missing uid, src_agent,
        // dst_agent or service_id fails here with a NullPointerException rather than yielding an
        // empty field.
        uid = fenteno.getFirstElement("uid").text

        from = fenteno.getFirstElement("src_agent").text
        to = fenteno.getFirstElement("dst_agent").text

        supportLineID = fenteno.getFirstElement("service_id").text
    }

    /**
     * @param uid Уникальный идентификатор сообщения
     * @param from Имя пользователя отправившего запрос (кому пришел запрос)
     * @param to Имя пользователя которому послан запрос
     */
    constructor(uid: String, from: String, to: String, supportLineId: String) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }
}
