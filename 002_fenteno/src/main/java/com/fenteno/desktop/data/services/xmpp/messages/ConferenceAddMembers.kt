/*
 * Represents a conference event that adds members, either parsed from an incoming Smack Message or
 * built locally for sending. The parsing constructor reads child elements of the
 * fenteno/jabber:client extension. The other constructor fills the fields from its arguments and
 * uses a fresh random UUID as uid. toXML writes the fields back under the same element names, with
 * type and subtype attributes. generateMessageTextBody renders a shorter fragment holding the name
 * and the members.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceAddMembers : FentenoXmppExt {
    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * Filled in order by either constructor, and duplicate ids are kept as given.
     */
    val members = ArrayList<String>()
    override var timestamp: Long = 0L

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "add_members"
    }

    constructor(message: Message) {
        val mainElement = message.getExtension(elementName, namespace) as StandardExtensionElement
        // Indexing with [0] throws if uid, agent_id, conference_id or members is absent, so a
        // message lacking any of them cannot be parsed.
        uid = (mainElement.getElements("uid")[0] as StandardExtensionElement).text
        agentID = (mainElement.getElements("agent_id")[0] as StandardExtensionElement).text
        conferenceID = (mainElement.getElements("conference_id")[0] as StandardExtensionElement).text
        (mainElement.getElements("members")[0] as StandardExtensionElement).getElements("member_id").forEach {
            val elem = it as StandardExtensionElement
            members.add(elem.text)
        }
        timestamp = message.timeMillis(mainElement)
    }

    /**
     * This constructor does not set timestamp, so outgoing instances keep 0 unless a caller
     * assigns it.
     */
    constructor(currentUserID: String, conferenceID: String, members: Collection<String>) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        this.members.addAll(members)
    }

    override fun toXML(): CharSequence {
        val outString = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .openElement("members")
        // Each id becomes its own member_id child, and an empty list still writes an empty members
        // element.
        members.forEach {
            outString.element("member_id", it)
        }
        outString.closeElement("members")
        outString.closeElement(this)
        return outString.toString()
    }

    fun generateMessageTextBody(): String {
        val outString = XmlStringBuilder(this).rightAngleBracket()
            .element("name", agentID)
            .openElement("addname")
        // For agent u1 and members a and b, this yields name u1 and then addname holding two
        // member elements, with no type attributes on the root.
        members.forEach {
            outString.element("member", it)
        }
        outString.closeElement("addname")
        outString.closeElement(this)
        return outString.toString()
    }

    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"
}
