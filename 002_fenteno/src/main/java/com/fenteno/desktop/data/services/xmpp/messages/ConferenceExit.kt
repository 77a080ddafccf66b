/*
 * Represents a conference exit event as a fenteno element in the jabber:client namespace, both for
 * reading and for sending. The Message constructor reads the three ID children and derives the
 * timestamp. The ID constructor makes a new uid for the current user. toXML and
 * generateMessageTextBody then render the full element or the name-only body from those same
 * fields.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceExit : FentenoXmppExt {

    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * Stays 0 for events built from IDs; only the Message constructor overwrites it with a derived
     * time.
     */
    override var timestamp: Long = 0

    constructor(message: Message) {
        // Throws if the message has no fenteno element in jabber:client, or if that element is
        // not a StandardExtensionElement.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The first child of each name is used, so every one of uid, agent_id and conference_id
        // must be present in the received element.
        uid = ext.getElements("uid")[0].text
        agentID = ext.getElements("agent_id")[0].text
        conferenceID = ext.getElements("conference_id")[0].text
        timestamp = message.timeMillis(ext)
    }

    constructor(currentUserID: String, conferenceID: String) {
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
    }

    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

    override fun toXML(): CharSequence {
        // For agent a1 leaving conference c7, built locally, the output is roughly <fenteno
        // xmlns='jabber:client' type='conference' subtype='exit'
        // timestamp='0'><uid>…</uid><agent_id>a1</agent_id><conference_id>c7</conference_id></fenteno>.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .closeElement(this)
            .toString()
    }

    /**
     * Same fenteno root but without the type, subtype and timestamp attributes. Only agentID goes
     * into it, inside a name element.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "exit"
    }
}
