/*
 * Models removing members from a conference as a custom XMPP extension, built from an incoming
 * Smack message or from the current user and a list of member IDs. The parser walks the nested
 * members element, and toXML writes it back in the same order. A second builder gives a shorter
 * body listing the removed members under deletename.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
<fenteno xmlns="jabber:client" type="conference" subtype="delete_members" timestamp="timestamp">
<uid>uid</uid>
<agent_id>authorId</agent_id>
<conference_id>conferenceId</conference_id>
<members>
<member_id>memId1</member_id>
<member_id>memId2</member_id>
</members>
</fenteno>
 **/


class ConferenceRemoveMembers : FentenoXmppExt {


    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * Filled by either constructor in document or argument order. Duplicates are kept.
     */
    val members = ArrayList<String>()
    /**
     * Stays 0 when built locally, because only the parsing constructor assigns it.
     */
    override var timestamp: Long = 0L


    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "delete_members"
    }


    constructor(message: Message) {
        val extensionElement = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = extensionElement.getElements("uid")[0].text
        agentID = extensionElement.getElements("agent_id")[0].text
        conferenceID = extensionElement.getElements("conference_id")[0].text
        // Only the first members element is read. Indexing throws if it is absent.
        val element = extensionElement.getElements("members")[0] as StandardExtensionElement
        // An empty members element leaves the list empty rather than failing.
        for (it in element.getElements("member_id")) {
            it as StandardExtensionElement
            members.add(it.text)
        }
        timestamp = message.timeMillis(extensionElement)

    }


    constructor(currentUserID:String, conferenceID: String, members: List<String>) {
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.conferenceID = conferenceID
        // Copies the entries, so later changes to the caller's list do not affect this message.
        this.members.addAll(members)
    }


    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

    override fun toXML(): CharSequence {

            val xmlStringBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp",timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
                .openElement("members")

        // With no members this still writes an empty members element, which the parser accepts.
        members.forEach {
            xmlStringBuilder.element("member_id", it)
        }
        xmlStringBuilder .closeElement("members")
            .closeElement(this)
        return xmlStringBuilder.toString()

    }

    /**
     * Unlike toXML, this omits the type, subtype, uid and conference attributes and children. Each
     * removed member becomes a member element inside deletename.
     */
    fun generateMessageTextBody():String{
        val xmlStringBuilder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .openElement("deletename")

        members.forEach {
            xmlStringBuilder.element("member", it)
        }
        xmlStringBuilder.closeElement("deletename")
            .closeElement(this)
        return xmlStringBuilder.toString()
    }


}
