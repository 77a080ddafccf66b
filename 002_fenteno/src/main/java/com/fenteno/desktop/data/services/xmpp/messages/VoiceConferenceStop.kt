/*
 * Represents a voice conference stop notice as a custom XMPP extension, with type "voice" and
 * subtype "conference_stop". The Message constructor reads the "fenteno" extension and the
 * sender's JID. The second constructor takes all three values for sending. conference_id is
 * required, while call_id may be missing from a received message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceStop : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * Null only when a received message has no call_id element. The sending constructor always
     * sets it.
     */
    val callId: String?
    val conferenceId: String
    val xmppResource: String

    constructor(message: Message) {
        val extension =
            (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        timestamp = message.timeMillis(extension)
        callId = extension.getFirstElement("call_id")?.text
        conferenceId = extension.getFirstElement("conference_id").text
        // Comes from the sender's full JID rather than from an agent_resource element.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        callId: String,
        conferenceId: String,
        xmppResource: String
    ) {
        this.callId = callId
        this.conferenceId = conferenceId
        this.xmppResource = xmppResource
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .optElement("call_id", callId)
            .element("agent_resource", xmppResource)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "conference_stop"
    }
}
