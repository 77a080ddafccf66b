/*
 * Models a conference permission change as a custom XMPP extension, either parsed from an incoming
 * Smack message or built locally to send. The parsing constructor reads each child element by
 * name, and toXML writes the same names, so the two stay in step: newAdminID travels as owner_id.
 * The locally built instance gets a fresh uid but leaves timestamp at 0. generateMessageTextBody
 * gives a shorter XML form for a message body.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferencePermission : FentenoXmppExt {


    val uid: String
    val agentID: String
    val conferenceID: String
    val newAdminID: String
    val permissionLevel: Int
    /**
     * Stays 0 for locally built instances, because only the parsing constructor assigns it.
     */
    override var timestamp: Long =0L


    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "permission"
    }


    constructor(message: Message) {
        // Throws if the message has no fenteno/jabber:client extension. Each [0] below throws if
        // that child is missing.
        val extensionElement = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = extensionElement.getElements("uid")[0].text
        agentID = extensionElement.getElements("agent_id")[0].text
        conferenceID = extensionElement.getElements("conference_id")[0].text
        newAdminID = extensionElement.getElements("owner_id")[0].text
        // toInt throws NumberFormatException if the text is not a plain integer.
        permissionLevel = extensionElement.getElements("permission_level")[0].text.toInt()
        timestamp = message.timeMillis(extensionElement)

    }


    /**
     * Each call draws a new random UUID, so two permission changes never share a uid even when
     * their arguments match.
     */
    constructor(currentUserID:String, conferenceID: String, newAdminID: String, permissionLevel: Int) {
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.conferenceID = conferenceID
        this.newAdminID = newAdminID
        this.permissionLevel = permissionLevel
    }


    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

    override fun toXML(): CharSequence {

        // XmlStringBuilder(this) opens the element with getElementName and getNamespace, and
        // closeElement(this) closes it. The child names must match the ones the parsing
        // constructor reads, or a sent message could not be parsed back.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp",timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .element("owner_id", newAdminID)
            .element("permission_level", permissionLevel.toString())
            .closeElement(this).toString()
    }

    /**
     * Only the author and the new admin are included, inside a bare fenteno element with no type
     * or subtype attributes.
     */
    fun generateMessageTextBody():String{
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .element("admin", newAdminID)
            .closeElement(this).toString()
    }


}
