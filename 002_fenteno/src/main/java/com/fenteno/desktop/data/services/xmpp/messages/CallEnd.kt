/*
 * Represents a completed call as a "fenteno" extension of type "goodcall" and subtype "end",
 * either parsed from an incoming Message or built from values for sending. Unlike the cancel and
 * error notices, it carries a duration. toXML writes the duration as billsec, and the shorter
 * element from generateMessageTextBody writes it as duration. xmppResource is set only when
 * parsing and callId only when building, so each stays null in the other case.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallEnd : FentenoXmppExt {

    override var timestamp: Long = 0

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val duration: Int
    var xmppResource: String? = null
    var callId: String? = null

    constructor(message: Message) {
        timestamp = System.currentTimeMillis()
        val ext = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        // getElements(...)[0] throws IndexOutOfBoundsException when a child is missing, so all six
        // children are required.
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        supportLineID = (ext.getElements("service_id")[0] as StandardExtensionElement).text
        from = (ext.getElements("src_agent")[0] as StandardExtensionElement).text
        to = (ext.getElements("dst_agent")[0] as StandardExtensionElement).text
        userID = (ext.getElements("user_id")[0] as StandardExtensionElement).text
        val durationString = (ext.getElements("billsec")[0] as StandardExtensionElement).text
        // toInt throws NumberFormatException if billsec is not a plain integer, e.g. "42" gives 42
        // but "42.5" fails.
        duration = durationString.toInt()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        messageId: String,
        supportLineID: String,
        from: String,
        to: String,
        userId: String,
        duration: Int,
        callId: String
    ) : super() {
        timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.supportLineID = supportLineID
        this.from = from
        this.to = to
        this.userID = userId
        this.duration = duration
        // xmppResource is not assigned here and keeps its null default.
        this.callId = callId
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
            .element("billsec", duration.toString())
            .element("call_id", this.callId)

        return builder.closeElement(this).toString()
    }

    /**
     * Builds the same element as toXML but without attributes, carrying from, to and duration as
     * text, e.g. duration 42 becomes <duration>42</duration>.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("duration", duration.toString())
        return builder.closeElement(this).toString()
    }

    companion object {
        const val TYPE = "goodcall"
        const val SUB_TYPE = "end"
    }
}
