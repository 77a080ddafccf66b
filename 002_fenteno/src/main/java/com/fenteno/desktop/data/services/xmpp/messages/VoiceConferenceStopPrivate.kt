/*
 * Represents a private voice conference stop, with type "voice" and subtype
 * "conference_stop_private". It carries only a conference id and a call id. The Message
 * constructor reads both from the "fenteno" extension, and toXML writes both back. Unlike the
 * other conference messages, it records no sender resource.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceConferenceStopPrivate : FentenoXmppExt {
    /**
     * Keeps the construction time unless the Message constructor overwrites it.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceId: String
    val callId: String

    constructor(message: Message) {
        val extension =
            (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        timestamp = message.timeMillis(extension)
        conferenceId = extension.getFirstElement("conference_id").text
        // The text is read without a null check, so a message lacking call_id fails here.
        // VoiceConferenceStop, by contrast, treats call_id as optional.
        callId = extension.getFirstElement("call_id").text
    }

    constructor(
        conferenceId: String,
        callId: String
    ) {
        this.conferenceId = conferenceId
        this.callId = callId
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "conference_stop_private"
    }
}
