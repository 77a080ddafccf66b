/*
 * Maps a peer-to-peer start request between a fenteno extension element and an object. The Message
 * constructor parses an incoming stanza's fenteno child, and the field constructor builds an
 * outgoing request. toXML writes the same four children back, so parsing needs uid, src_agent,
 * dst_agent and QueryType to be present.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaStartP2P : FentenoXmppExt {

    /**
     * Starts as the creation time, which the field constructor keeps; only the Message constructor
     * replaces it with the stanza's time.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val from: String
    val to: String
    val queryType: RdaQueryType

    constructor(message: Message) {
        val fentenoNode =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(fentenoNode)
        // Each required child must exist, because reading .text on a child that getFirstElement
        // did not find throws and construction fails.
        this.uid = fentenoNode.getFirstElement("uid").text
        this.from = fentenoNode.getFirstElement("src_agent").text
        this.to = fentenoNode.getFirstElement("dst_agent").text
        // The wire value is uppercased to find the enum constant, so "abc" selects ABC; a value
        // with no matching constant throws IllegalArgumentException.
        this.queryType =
            RdaQueryType.valueOf(fentenoNode.getFirstElement("QueryType").text.uppercase())
    }

    constructor(uid: String, from: String, to: String, queryType: RdaQueryType) {
        this.uid = uid
        this.from = from
        this.to = to
        this.queryType = queryType
    }

    override fun toXML(): CharSequence {
        // QueryType is written lowercased, reversing the parse step's uppercase(). Both sides
        // agree when the enum's toString is its constant name.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("QueryType", queryType.toString().lowercase())
            .closeElement(this)
            .toString()
    }

    /**
     * Writes only the from and to agents inside this extension's element, leaving out the type,
     * subtype and timestamp attributes that toXML adds.
     */
    fun generateMessageTextBody(): String {
        val xmlBuilder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
        return xmlBuilder
    }

    companion object {
        const val TYPE = "rda"
        const val SUB_TYPE = "start_p2p"
    }
}
