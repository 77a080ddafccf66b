/*
 * Carries a cancelled connection-permission request in the fenteno extension, with the same
 * fields, parsing and serialization as the "bad" result but subtype "bad_canceled". The Message
 * constructor reads uid, src_agent, dst_agent and service_id and takes the timestamp from
 * message.timeMillis, while the value constructor keeps the creation time. toXML emits exactly the
 * children the parser reads, so outgoing and incoming instances line up field for field.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaCanceled : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis()

    val uid: String
    val supportLineID: String

    val from: String
    val to: String

    companion object {
        const val TYPE = "rda"
        const val SUB_TYPE = "bad_canceled"
    }

    constructor(message: Message) {
        // Throws if the fenteno extension is missing or not a StandardExtensionElement.
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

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

    /**
     * The timestamp is written as epoch milliseconds in decimal, so 1700000000000 becomes
     * timestamp="1700000000000".
     */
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

    /**
     * Omits the attributes, uid and service_id. With from "op1" and to "op2" the result is the
     * extension element wrapping <from>op1</from><to>op2</to>, and XmlStringBuilder XML-escapes
     * the text.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }
}
