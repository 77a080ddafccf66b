/*
 * Represents a conference invitation carrying the inviting agent, the conference and a server
 * node. It is either created locally with a fresh random uid or parsed from a received message,
 * and both paths stamp the current UTC time. toXML writes a fenteno element in the jabber:client
 * namespace, with type, subtype and timestamp attributes followed by four child tags.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ConferenceInvite : FentenoXmppExt {

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "invite"
    }

    override var timestamp: Long

    val uid : String
    val agentID : String
    val conferenceID : String
    val serverNode : String

    constructor(currentUserID: String, conferenceID: String, serverNode: String) {
        // DateTime(UTC).millis is milliseconds since the epoch, which does not depend on the
        // chosen zone.
        timestamp = DateTime(DateTimeZone.UTC).millis
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.conferenceID = conferenceID
        this.serverNode = serverNode
    }

    constructor(message: Message) {
        // Taken from the local clock rather than the received message, so it records when the
        // invite was parsed.
        timestamp = DateTime(DateTimeZone.UTC).millis

        // The element name and namespace used here match getElementName and getNamespace below.
        // This lets an invite produced by toXML be found again by this lookup.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        agentID = (ext.getElements("agent_id")[0] as StandardExtensionElement).text
        conferenceID = (ext.getElements("conference_id")[0] as StandardExtensionElement).text
        serverNode = (ext.getElements("server_node")[0] as StandardExtensionElement).text
    }

    /**
     * XmlStringBuilder(this) uses these two values for the opening and closing tags.
     */
    override fun getNamespace(): String = "jabber:client"

    override fun getElementName(): String = "fenteno"

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
                .attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("agent_id", agentID)
                .element("conference_id", conferenceID)
                .element("server_node", serverNode)
                .closeElement(this)

        return xml.toString()
    }



}
