/*
 * Carries an rda notice of subtype bad_oldservice between two agents. A received message is parsed
 * by reading four children of its fenteno extension, while the value constructor fills the same
 * fields for sending. toXML emits those children plus type, subtype and timestamp attributes in a
 * form the parser reads back. generateMessageTextBody offers a reduced element with only the
 * agents.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaOldService : FentenoXmppExt {
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    /**
     * Left at the current time only when built from values, because parsing replaces it with the
     * message's time.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {
        // Throws if the extension is absent or any of the four children read below is missing.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        supportLineID = ext.getFirstElement("service_id").text
    }

    constructor(uid: String, from: String, to: String, supportLineId: String) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
    }

    companion object {
        const val TYPE: String = "rda"
        const val SUB_TYPE = "bad_oldservice"
    }

    override fun toXML(): CharSequence {
        // The timestamp attribute is written as decimal milliseconds, and attributes must be set
        // before rightAngleBracket.
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("service_id", supportLineID)
            .closeElement(this)
        return xml.toString()
    }

    fun generateMessageTextBody(): String {
        // Leaves out uid, service id and all attributes, and renames the agent children to from
        // and to.
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
        return xml.toString()
    }
}
