/*
 * Converts a conference rename event between a Smack Message and a custom "fenteno" extension
 * element. The Message constructor reads the uid, agent_id, conference_id and new_name child
 * elements and takes the timestamp through timeMillis. The field constructor makes a random uid
 * and leaves timestamp at 0. toXML writes the same four children under the names the parser reads,
 * together with type, subtype and timestamp attributes, so a built event can be parsed back by the
 * Message constructor. generateMessageTextBody builds a separate, shorter element that holds only
 * the agent and the new name.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Incoming and outgoing conference rename event, carried as a "fenteno" extension with type
 * "conference" and subtype "rename".
 */
class ConferenceNewName : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "rename"
    }
    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"
    override var timestamp: Long = 0
    val uid: String
    val agentID: String
    val conferenceID: String
    val newName: String

    constructor(
        message: Message
    ) {
        // Each child is required: if a tag is absent, first() throws on the empty list, so a
        // partial payload aborts construction instead of leaving a field empty.
        val extension = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = (extension.getElements("uid").first() as StandardExtensionElement).text
        agentID = (extension.getElements("agent_id").first() as StandardExtensionElement).text
        conferenceID = (extension.getElements("conference_id").first() as StandardExtensionElement).text
        newName = (extension.getElements("new_name").first() as StandardExtensionElement).text
        this.timestamp = message.timeMillis(extension)
    }

    constructor(
        currentUserID: String,
        conferenceID: String,
        newName: String
    ) {
        // Timestamp is not set here, so toXML writes timestamp="0" unless a caller assigns it
        // first.
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        this.newName = newName
    }



    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .element("new_name", newName)
            .closeElement(this)
            .toString()
    }

    /**
     * Opens with this element's name but carries no type, subtype or timestamp attributes, only
     * name (the agentID) and conferencename (the newName).
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .element("conferencename", newName)
            .closeElement(this)
            .toString()
    }

}
