/*
 * Signals the end of a connection under type "rda_con", subtype "end", and adds a connection id to
 * the usual uid and service id. Parsing maps agent_id to from and takes to from the recipient
 * JID's localpart, which throws if that JID has none. toXML writes uid, agent_id, idconnection and
 * service_id but not to, so a receiver recovers the other party only from the stanza's addressing.
 * generateMessageTextBody is the one output that carries both names.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaConEnd : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()

    /**
     * Holds the wire uid; both constructors fill it under this name.
     */
    val messageId: String
    val from: String
    val to: String

    val supportLineId: String
    val connectionId: String

    companion object {
        const val TYPE = "rda_con"
        const val SUB_TYPE = "end"
    }

    constructor(message: Message) {
        // Throws if the fenteno extension is missing or not a StandardExtensionElement; uid,
        // agent_id, service_id and idconnection are likewise required.
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

        messageId = fenteno.getFirstElement("uid").text

        from = fenteno.getFirstElement("agent_id").text
        // The recipient comes from stanza addressing because the payload carries no destination
        // agent.
        to = message.to.localpartOrThrow.toString()

        supportLineId = fenteno.getFirstElement("service_id").text

        connectionId = fenteno.getFirstElement("idconnection").text
    }

    /**
     * @param uid Уникальный идентификатор сообщения
     * @param from Имя пользователя отправившего запрос (кому пришел запрос)
     * @param to Имя пользователя которому послан запрос
     */
    constructor(uid: String, from: String, to: String, supportLineId: String, connectionId: String) {
        messageId = uid
        this.from = from
        this.to = to
        this.supportLineId = supportLineId
        this.connectionId = connectionId
    }

    override fun toXML(): CharSequence {
        // The child order here (uid, agent_id, idconnection, service_id) differs from the order
        // the parser reads them. The parser looks children up by name, so order does not matter
        // for round-tripping.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("agent_id", from)
            .element("idconnection", connectionId)
            .element("service_id", supportLineId)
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
