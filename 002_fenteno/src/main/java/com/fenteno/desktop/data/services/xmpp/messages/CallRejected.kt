/*
 * Carries the bad-call "rejected" notice between a fenteno message extension and local code.
 * Parsing reads the required children directly and treats treatment_id and call_id as optional,
 * leaving them null when absent. The value constructor defaults both to null. toXML writes that
 * optional pair only when set, so a notice parsed without them also serializes without them.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class CallRejected : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val treatmentId: String?
    val callID: String?

    constructor(message: Message) {
        val ext = message.getExtension<StandardExtensionElement>(
            "fenteno",
            "jabber:client"
        )
        this.timestamp = message.timeMillis(ext)
        this.uid = ext.getFirstElement("uid").text
        this.supportLineID = ext.getFirstElement("service_id").text
        this.from = ext.getFirstElement("src_agent").text
        this.to = ext.getFirstElement("dst_agent").text
        this.userID = ext.getFirstElement("user_id").text
        // With ?. a missing treatment_id or call_id becomes null, while a missing required child
        // above throws a NullPointerException on .text.
        this.treatmentId = ext.getFirstElement("treatment_id")?.text
        this.callID = ext.getFirstElement("call_id")?.text
    }

    constructor(
        messageId: String,
        supportLineId: String,
        from: String,
        to: String,
        userId: String,
        treatmentId: String? = null,
        callId: String? = null,
    ) {
        this.uid = messageId
        this.supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.treatmentId = treatmentId
        this.callID = callId
    }

    override fun toXML(): CharSequence {
        // also runs on the same builder that element returns, so the optional children are
        // appended before closeElement. A null treatmentId or callID skips its element.
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("service_id", supportLineID)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID).also { xmlString ->
                treatmentId?.let { xmlString.element("treatment_id", treatmentId) }
                callID?.let { xmlString.element("call_id", callID) }
            }

        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Short form of the element, holding only sender and receiver and none of the attributes.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this).toString()
    }


    companion object {
        const val TYPE = "badcall"
        const val SUB_TYPE = "rejected"
    }
}
