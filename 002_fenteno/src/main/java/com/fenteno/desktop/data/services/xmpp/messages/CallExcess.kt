/*
 * Represents the bad-call "excess" notice that travels as a fenteno extension on an XMPP message.
 * One constructor reads the fields from an incoming Message and the other builds a notice from
 * plain values. toXML writes the same fields back as child elements, and generateMessageTextBody
 * renders a short sender/receiver form of the element.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallExcess : FentenoXmppExt {

    /**
     * Milliseconds since the epoch. A locally built notice keeps this creation time, and the
     * parsing constructor replaces it with message.timeMillis(ext).
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    var callId: String? = null

    /**
     * Resource part of the sender's JID; empty for locally created messages.
     */
    val xmppResource: String


    constructor(message: Message) {
        // The message must carry a fenteno element in the jabber:client namespace with uid,
        // service_id, src_agent, dst_agent, user_id and call_id children.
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
        this.callId = ext.getFirstElement("call_id").text

        // Takes the resource from the sender's full JID; a bare sender JID gives an empty
        // resource.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(messageId:String, supportLineId:String, from:String, to:String, userId:String, callId : String?) {
        this.uid = messageId
        this.supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.callId = callId
        this.xmppResource = ""
    }

    override fun toXML(): CharSequence {
        // Parsing looks children up by name, so their order here need not match the constructor.
        // The timestamp is written as an attribute in whatever unit the field holds.
        val xml = XmlStringBuilder(this)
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
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Opens the same element but leaves out type, subtype and timestamp, keeping only sender and
     * receiver.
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
        const val SUB_TYPE = "excess"
    }
}
