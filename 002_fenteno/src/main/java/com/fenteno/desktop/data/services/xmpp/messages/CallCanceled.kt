/*
 * Represents a call-cancellation notice as a "fenteno" extension element, working in both
 * directions: the Message constructor parses an incoming stanza, and the value constructor builds
 * an outgoing one. toXML writes every field as a child element under type, subtype and timestamp
 * attributes. generateMessageTextBody emits a smaller element holding only the two agents. Parsed
 * instances have an empty callId and a sender resource, while built ones carry a callId and an
 * empty resource.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Cancellation notice in the "fenteno" extension. It shares type "badcall" with CallError;
 * subtype "canceled" tells the two apart.
 */
class CallCanceled : FentenoXmppExt {

    override var timestamp: Long = 0

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val treatmentId: String?
    val callId: String
    val xmppResource: String

    constructor(message: Message) {
        timestamp = System.currentTimeMillis()
        // The cast throws when the message has no "fenteno" extension in the jabber:client
        // namespace, or when that extension is not a StandardExtensionElement.
        val ext = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        timestamp = message.timeMillis(ext)
        // Each required child is read with getFirstElement and .text, so a missing uid,
        // service_id, src_agent, dst_agent or user_id fails construction; only treatment_id may be
        // absent, and then it yields null.
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        treatmentId = ext.getFirstElement("treatment_id")?.text
        callId = ""
        // Keeps the resource part of the sender's full JID, e.g. "agent@host/desk" gives "desk".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        messageId: String,
        from: String,
        to: String,
        userId: String,
        supportLineId: String,
        callId: String,
        treatmentId: String? = null
    ) : super() {
        timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.callId = callId
        this.treatmentId = treatmentId
        xmppResource = ""
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("call_id", callId)

        // treatment_id is left out when null or empty, which the parser's null-safe read accepts.
        if (treatmentId.isNotNullOrEmpty()) {
            builder.element("treatment_id", treatmentId)
        }
        return builder.closeElement(this).toString()
    }

    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
        return builder.closeElement(this).toString()
    }

    companion object {
        const val TYPE = "badcall"
        const val SUB_TYPE = "canceled"
    }
}
