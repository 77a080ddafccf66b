/*
 * Models the bad-call "not_available" notice, read from or written to a fenteno extension on an
 * XMPP message. It follows the excess notice but has no receiver. It also keeps no call id: the
 * parsing constructor ignores call_id, and toXML makes a fresh one on every call.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class CallNoNss : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val userID: String


    constructor(message: Message) {
        val ext = message.getExtension<StandardExtensionElement>(
            "fenteno",
            "jabber:client"
        )
        this.timestamp = message.timeMillis(ext)
        this.uid = ext.getFirstElement("uid").text
        this.supportLineID = ext.getFirstElement("service_id").text
        // userID comes from user_id and from comes from src_agent.
        this.userID = ext.getFirstElement("user_id").text
        this.from = ext.getFirstElement("src_agent").text
    }

    /**
     * The arguments run id, sender, line, user, while the excess notice puts the line before the
     * sender.
     */
    constructor(messageId: String, from: String, supportLineId: String, userId: String) {
        this.uid = messageId
        this.supportLineID = supportLineId
        this.userID = userId
        this.from = from
    }

    override fun toXML(): CharSequence {
        // Every call writes a new random UUID as call_id, so two serializations of the same object
        // differ in that child.
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("service_id", supportLineID)
            .element("user_id", userID)
            .element("call_id", UUID.randomUUID().toString())
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Only the sender goes into this body.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .closeElement(this).toString()
    }


    companion object {
        const val TYPE = "badcall"
        const val SUB_TYPE = "not_available"
    }
}
