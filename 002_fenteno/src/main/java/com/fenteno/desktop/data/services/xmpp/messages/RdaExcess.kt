/*
 * Holds an "rda" message of subtype "bad_excess" that carries only a uid, the source and
 * destination agents and the support line, with no times or figures. Values come either straight
 * from the caller or from the "fenteno" extension of a received Message. toXML writes them under
 * the same child names the Message constructor reads.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaExcess : FentenoXmppExt {

    /**
     * The Message constructor replaces this with the time taken from the received message;
     * otherwise it stays at the creation time.
     */
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * These map one to one to the uid, service_id, src_agent and dst_agent children, both when
     * parsing and when writing.
     */
    val uid: String
    val supportLineID: String
    val from: String
    val to: String

    constructor(
        uid: String,
        from: String,
        to: String,
        supportLineId: String
    ) {
        this.uid = uid
        this.from = from
        this.to = to
        this.supportLineID = supportLineId
    }

    constructor(message: Message) {
        // Throws if the "fenteno" extension is absent or not a StandardExtensionElement. A
        // missing child element fails when .text is read.
        val standardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(standardExtensionElement)
        uid = standardExtensionElement.getFirstElement("uid").text
        from = standardExtensionElement.getFirstElement("src_agent").text
        to = standardExtensionElement.getFirstElement("dst_agent").text
        supportLineID = standardExtensionElement.getFirstElement("service_id").text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", this.uid)
            .element("src_agent", this.from)
            .element("dst_agent", this.to)
            .element("service_id", this.supportLineID)
            .closeElement(this)
            .toString()
    }

    /**
     * Holds only from and to; uid and service_id are left out of this shorter form.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", this.from)
            .element("to", this.to)
            .closeElement(this)
            .toString()
    }

    companion object{
        const val TYPE: String = "rda"
        const val SUB_TYPE: String = "bad_excess"
    }
}
