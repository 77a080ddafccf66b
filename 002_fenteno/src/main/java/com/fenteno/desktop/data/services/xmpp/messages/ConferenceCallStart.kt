/*
 * Models a conference call-start event, filled either from a received Message's fenteno extension
 * or from values passed in. toXML serializes it with type, subtype and timestamp attributes and
 * uid, agent_id, conference_id, call_id and resource_user children. generateMessageTextBody yields
 * a separate body naming only the agent id.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ConferenceCallStart : FentenoXmppExt {

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.timestamp = message.timeMillis(extensionElement)

        uid = extensionElement.getFirstElement("uid").text

        agentId = extensionElement.getFirstElement("agent_id").text

        // This is read by index rather than with getFirstElement, so a missing conference_id
        // throws an index error instead of a null failure.
        conferenceId = (extensionElement.getElements("conference_id")[0] as StandardExtensionElement).text

        // The incoming payload is not read for a call id, so events built from a Message carry an
        // empty one.
        callId = ""

        // Keeps only the resource part of the sender's full JID, the text after the slash; a
        // sender ending in /desk yields "desk".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        messageId: String,
        agentId: String,
        conferenceId: String,
        callId: String,
        xmppResource: String
    ) {

        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
        this.callId = callId
        this.xmppResource = xmppResource
    }


    /**
     * This value is set before a constructor body runs, and only the Message constructor replaces
     * it.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val agentId: String
    val conferenceId: String
    val callId: String
    val xmppResource: String

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "call_start"
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this).attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentId)
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .element("resource_user", xmppResource)
            .closeElement(this)
        return xml.toString()
    }


    fun generateMessageTextBody(): String {
        val xmlString =
            XmlStringBuilder(this).rightAngleBracket().element("name", agentId).closeElement(this)

        return xmlString.toString()
    }
}
