/*
 * Builds and parses the rda/start_p2p extension, which carries a uid, a source agent, a
 * destination agent and a query type. The field constructor stamps the current clock for an
 * outgoing extension. The Message constructor reads the same child elements back from a received
 * message, so toXML and that constructor must keep matching element names.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaStartP2P : FentenoXmppExt {
    override var timestamp: Long = 0
    val uid: String
    val from: String
    val to: String
    val queryType: RdaQueryType

    companion object {
        const val TYPE = "rda"
        const val SUB_TYPE = "start_p2p"
    }

    /**
     * Type, subtype and timestamp go out as attributes, then one child per field. The query type
     * is lowercased here, and the Message constructor reverses that by uppercasing before valueOf.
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
            .element("QueryType", queryType.toString().lowercase())
            .closeElement(this).toString()
    }

    /**
     * Holds only from and to, without the attributes or uid that toXML writes.
     */
    fun generateMessageTextBody() = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this).toString()

    constructor(uid: String, from: String, to: String, queryType: RdaQueryType) {
        timestamp = System.currentTimeMillis()
        this.uid = uid
        this.from = from
        this.to = to
        this.queryType = queryType
    }

    constructor(message: Message) {
        timestamp = System.currentTimeMillis()

        // The cast throws if the message has no such extension. Each getFirstElement(...).text
        // below likewise throws if its child is absent.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        // valueOf throws IllegalArgumentException when the uppercased text names no RdaQueryType
        // constant.
        queryType = RdaQueryType.valueOf(ext.getFirstElement("QueryType").text.uppercase())
    }
}
