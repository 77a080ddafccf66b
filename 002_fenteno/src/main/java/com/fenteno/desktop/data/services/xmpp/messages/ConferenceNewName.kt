/*
 * Represents renaming a conference, either parsed from a received message or created locally with
 * a random uid. toXML emits the same four child tags that the Message constructor reads.
 * generateMessageTextBody produces a shorter body pairing the agent id with the new name. Only the
 * parsed path takes a timestamp from the message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceNewName : FentenoXmppExt {

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "rename"
    }

    /**
     * Starts at 0, and only the Message constructor overwrites it. A locally created rename
     * therefore serialises timestamp="0".
     */
    override var timestamp: Long = 0
    val uid : String
    val agentID : String
    val conferenceID : String
    val newName : String

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Each value is the text of the first child with that tag. A missing tag throws before
        // timestamp is read.
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        agentID = (ext.getElements("agent_id")[0] as StandardExtensionElement).text
        conferenceID = (ext.getElements("conference_id")[0] as StandardExtensionElement).text
        newName = (ext.getElements("new_name")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(ext)

    }

    constructor(currentUserID: String, conferenceID: String, newName: String) {
        // A new random uid is made for every local rename, so two renames with identical fields
        // still differ by uid.
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        this.newName = newName
    }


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
                .element("new_name", newName)
                .closeElement(this)

        return xml.toString()
    }


    /**
     * Like toXML, this opens with the fenteno element and namespace, but it writes no attributes.
     */
    fun generateMessageTextBody() : String {
        val xml  = XmlStringBuilder(this)
                .rightAngleBracket()
                .element("name", agentID)
                .element("conferencename", newName)
                .closeElement(this)

        return xml.toString()
    }


}
