/*
 * Models a voice conference_leave notice in a fenteno extension, built from four values for
 * sending or parsed from a received message. The two forms differ. toXML writes call_id and
 * agent_resource children. Parsing reads neither: it takes the resource from the sender's JID and
 * leaves callId empty.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceLeave : FentenoXmppExt {

    companion object {
        const val TYPE: String = "voice"
        const val SUB_TYPE: String = "conference_leave"
    }

    override var timestamp: Long
    val conferenceId: String
    val agentId: String
    val xmppResource: String
    /**
     * Set only by the four-argument constructor; empty on every instance parsed from a message.
     */
    val callId: String

    /**
     * Throws if the fenteno extension, conference_id or agent_id is missing.
     */
    constructor(message: Message) {
        // This is an interim value; the time from the message overwrites it below.
        this.timestamp = System.currentTimeMillis()

        val element = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        this.timestamp = message.timeMillis(element)
        this.conferenceId = element.getFirstElement("conference_id").text
        this.agentId = element.getFirstElement("agent_id").text
        // For a sender "user@domain/res" this yields "res".
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
        // call_id is not read from the element, so a parsed instance that is serialized again
        // sends an empty call_id.
        this.callId = ""
    }

    constructor(conferenceId: String, agentId: String, xmppResource: String, callId: String) {
        this.timestamp = System.currentTimeMillis()
        this.conferenceId = conferenceId
        this.agentId = agentId
        this.xmppResource = xmppResource
        this.callId = callId
    }

    override fun toXML(): CharSequence {
        // Writes the attributes, then conference_id, agent_id, agent_resource and call_id as
        // children in that order.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", this.conferenceId)
            .element("agent_id", this.agentId)
            .element("agent_resource", this.xmppResource)
            .element("call_id", this.callId)
            .closeElement(this)
            .toString()
    }
}
