/*
 * Models a voice conference_invite_ok reply in a fenteno extension, parsed from a received message
 * or built from fields for sending. When parsing, conference_id and agent_id come from child
 * elements. The resource comes from the sender's JID, not from the agent_resource child that toXML
 * writes.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceInviteOk : FentenoXmppExt {

    companion object {
        const val TYPE: String = "voice"
        const val SUB_TYPE: String = "conference_invite_ok"
    }

    override var timestamp: Long
    val conferenceId: String
    val agentId: String
    val xmppResource: String

    constructor(message: Message) {
        // This is an interim value; the time read from the message replaces it below.
        this.timestamp = System.currentTimeMillis()

        val element = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        this.timestamp = message.timeMillis(element)
        this.conferenceId = element.getFirstElement("conference_id").text
        this.agentId = element.getFirstElement("agent_id").text
        // For a sender "user@domain/res" this yields "res"; any agent_resource child in the
        // element is ignored.
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(conferenceId: String, agentId: String, xmppResource: String) {
        // A locally built reply carries the current wall-clock time in milliseconds.
        this.timestamp = System.currentTimeMillis()
        this.conferenceId = conferenceId
        this.agentId = agentId
        this.xmppResource = xmppResource
    }

    override fun toXML(): CharSequence {
        // Emits the type, subtype and timestamp attributes, then the children in the order
        // conference_id, agent_id, agent_resource.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", this.conferenceId)
            .element("agent_id", this.agentId)
            .element("agent_resource", this.xmppResource)
            .closeElement(this)
            .toString()
    }
}
