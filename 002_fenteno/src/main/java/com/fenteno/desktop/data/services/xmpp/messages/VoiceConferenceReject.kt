/*
 * Represents a voice conference rejection as a custom XMPP extension. It can be parsed from a
 * received Message or built from three ids for sending. The Message constructor reads the
 * "fenteno" extension in the "jabber:client" namespace and takes the resource from the sender's
 * JID. toXML writes the values back with type "voice" and subtype "conference_reject".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceReject : FentenoXmppExt {
    /**
     * Locally built instances keep their construction time. The Message constructor replaces it
     * with the time derived from the message and its extension.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceId: String
    val agentId: String
    val xmppResource: String

    constructor(message: Message) {
        // Throws if the message has no such extension, or if the extension is not a
        // StandardExtensionElement.
        val extension =
            (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        timestamp = message.timeMillis(extension)
        conferenceId = extension.getFirstElement("conference_id").text
        agentId = extension.getFirstElement("agent_id").text
        // Comes from the sender's full JID, not from the agent_resource element that toXML writes.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        conferenceId: String,
        agentId: String,
        xmppResource: String
    ) {
        this.conferenceId = conferenceId
        this.agentId = agentId
        this.xmppResource = xmppResource
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("agent_id", agentId)
            .element("agent_resource", xmppResource)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "conference_reject"
    }
}
