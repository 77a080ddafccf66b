/*
 * Represents a failed-call notice as a "fenteno" extension of type "badcall" with subtype
 * "reason", either parsed from an incoming Message or built from values for sending. Beyond the
 * shared agent and line fields, it carries the abonent, the call id and a CallErrorReason. The
 * reason travels as its numeric value: toXML writes reason.value, and the parser maps the integer
 * back through CallErrorReason.getInstanceByValue. generateMessageTextBody emits a smaller element
 * with only from and to.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.media.core.enums.CallErrorReason
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallError : FentenoXmppExt {

    override var timestamp: Long = 0

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val abonent: String
    val reason: CallErrorReason?
    val callId: String
    val xmppResource: String

    constructor(message: Message) {
        timestamp = System.currentTimeMillis()

        val ext = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        // Children read with getFirstElement fail on .text when absent, and abonent, read with
        // getElements(...)[0], fails with IndexOutOfBoundsException, so every child including
        // call_id is required.
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        abonent = (ext.getElements("abonent")[0] as StandardExtensionElement).text
        val reasonValue = ext.getFirstElement("reason").text
        // reason must parse as an integer, or toInt throws NumberFormatException before the
        // lookup.
        reason = CallErrorReason.getInstanceByValue(reasonValue.toInt())
        // Holds the resource part of the sender's JID; messages built locally store an empty
        // string instead.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        callId = ext.getFirstElement("call_id").text
    }

    constructor(
        messageId: String,
        supportLineId: String,
        from: String,
        to: String,
        userId: String,
        abonent: String,
        callId: String,
        reason: CallErrorReason
    ) : super() {
        timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.abonent = abonent
        this.callId = callId
        this.reason = reason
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
            .element("abonent", abonent)
            .element("call_id", callId)
            .element("reason", reason?.value.toString())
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
        const val SUB_TYPE = "reason"
    }
}
