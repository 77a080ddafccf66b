/*
 * Represents a voice "readyfor" signal about one call. It is a custom XMPP extension whose payload
 * is only a call_id. The Message constructor also records the sender's localpart and resource. The
 * single-argument constructor builds the signal for sending, and toXML writes only call_id, with
 * type "voice" and subtype "readyfor".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceReadyFor : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val callId: String
    /**
     * from and xmppResource stay null unless the Message constructor sets them.
     */
    var from: String? = null
    var xmppResource: String? = null


    constructor(message: Message) {
        val extension =
            (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        timestamp = message.timeMillis(extension)
        callId = extension.getFirstElement("call_id").text
        // Throws if the sender's JID has no localpart.
        from = message.from.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * Leaves from and xmppResource null. toXML does not use them.
     */
    constructor(callId: String) {
        this.callId = callId
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "readyfor"
    }
}
