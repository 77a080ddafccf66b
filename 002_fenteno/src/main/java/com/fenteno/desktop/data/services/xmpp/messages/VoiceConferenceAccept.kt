/*
 * Models a voice conference_accept payload that travels as a fenteno extension on a Smack message.
 * It is either built from field values for sending or parsed from a received message. toXML writes
 * the same three children, conference_id, agent_id and agent_resource, that the parsing
 * constructor reads back. Type and subtype come from the companion constants.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceConferenceAccept : FentenoXmppExt {

    companion object {
        const val TYPE: String = "voice"
        const val SUB_TYPE: String = "conference_accept"
    }

    override var timestamp: Long
    val conferenceId: String
    val agentId: String
    val xmppResource: String

    constructor(conferenceId: String, agentId: String, xmppResource: String) {
        // A locally built accept is stamped with the current wall-clock time in milliseconds.
        this.timestamp = System.currentTimeMillis()
        this.conferenceId = conferenceId
        this.agentId = agentId
        this.xmppResource = xmppResource
    }

    /**
     * Throws if the message lacks the fenteno extension in jabber:client, or any of its three
     * children.
     */
    constructor(message: Message) {
        // This is an interim value only; the next assignment replaces it with the time taken from
        // the message and its element.
        this.timestamp = System.currentTimeMillis()

        val element = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        this.timestamp = message.timeMillis(element)
        this.conferenceId = element.getFirstElement("conference_id").text
        this.agentId = element.getFirstElement("agent_id").text
        // Unlike the other conference replies, the resource here is read from the agent_resource
        // child rather than from the sender's JID.
        this.xmppResource = element.getFirstElement("agent_resource").text
    }

    override fun toXML(): CharSequence {
        // The builder opens the element named by this extension and writes the type, subtype and
        // timestamp attributes. It then writes each child with its field text before closing, so
        // this chain sets the order on the wire.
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
