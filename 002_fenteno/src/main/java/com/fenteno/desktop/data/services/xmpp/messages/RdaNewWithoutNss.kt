/*
 * Carries an rda notice of subtype new_withoutnss as a Smack extension element. The message
 * constructor reads an incoming fenteno extension; the value constructor builds one for sending.
 * toXML writes the same children the parser reads, so a parsed notice serialises back into a
 * readable form. generateMessageTextBody gives a shorter form holding only the two agents.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.rda.core.data.enums.RdaQueryType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaNewWithoutNss : FentenoXmppExt {
    val uid: String
    /**
     * Travels on the wire as the service_id child.
     */
    val supportLineID: String
    val from: String
    val to: String
    val queryType: RdaQueryType
    /**
     * Only instances built from values keep this current time, because the message constructor
     * body runs after this initializer and overwrites it.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {
        // Throws if the message has no fenteno extension in the jabber:client namespace. Any
        // missing child element below also throws when its text is read.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        supportLineID = ext.getFirstElement("service_id").text
        // The wire text is upper-cased before lookup, so "abc" looks up ABC, and text with no
        // matching constant makes valueOf throw.
        queryType = RdaQueryType.valueOf(ext.getFirstElement("QueryType").text.uppercase())
    }

    constructor(uid: String, from: String, to: String, supportLineId: String, queryType: RdaQueryType) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
        this.queryType = queryType
    }

    companion object {
        const val TYPE: String = "rda"
        const val SUB_TYPE = "new_withoutnss"
    }

    /**
     * Attributes must come before rightAngleBracket closes the opening tag. The query type is
     * lower-cased to mirror the upper-casing on read, which round-trips as long as the enum's
     * toString gives the constant name.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("service_id", supportLineID)
            .element("QueryType", queryType.toString().lowercase())
            .closeElement(this)
        return xml.toString()
    }

    fun generateMessageTextBody(): String {
        // Uses the same element with no attributes and only from and to children, under those
        // names rather than src_agent and dst_agent.
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
        return xml.toString()
    }
}
