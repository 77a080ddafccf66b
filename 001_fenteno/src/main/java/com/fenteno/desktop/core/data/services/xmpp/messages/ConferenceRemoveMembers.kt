/*
 * Converts a conference member-removal event, subtype "delete_members", between a Smack Message
 * and the "fenteno" extension. Removed members sit under a nested members element, with one
 * member_id child per user. Parsing appends each child's text in document order, and the field
 * constructor copies the given list, so order is kept in both directions. toXML writes the same
 * nesting. generateMessageTextBody lists the agent and the members under a deletename element with
 * member tags. The field constructor makes a random uid and leaves timestamp at 0.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceRemoveMembers : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "delete_members"
    }
    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"
    override var timestamp: Long = 0
    val uid: String
    val agentID: String
    val conferenceID: String
    /**
     * Initialized empty before either constructor body runs, so both constructors append to it
     * rather than assign it.
     */
    val members: ArrayList<String> = arrayListOf()

    constructor(
        message: Message
    ) {
        val extension = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = (extension.getElements("uid").first() as StandardExtensionElement).text
        agentID = (extension.getElements("agent_id").first() as StandardExtensionElement).text
        conferenceID = (extension.getElements("conference_id").first() as StandardExtensionElement).text
        // The members wrapper is required. With zero member_id children the loop does nothing and
        // the list stays empty, without an error.
        val membersTag = (extension.getElements("members").first() as StandardExtensionElement)
        val membersTags = membersTag.getElements("member_id")
        for(memberTag in membersTags) {
            // The bare cast smart-casts memberTag so that .text can be read on the next line; it
            // throws if a child is not a StandardExtensionElement.
            memberTag as StandardExtensionElement
            this.members.add(memberTag.text)
        }

        this.timestamp = message.timeMillis(extension)
    }

    constructor(
        currentUserID: String,
        conferenceID: String,
        members: List<String>
    ) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        // Duplicates and order from the caller's list are kept as given.
        this.members.addAll(members)
    }



    override fun toXML(): CharSequence {
        val builder =  XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .openElement("members")
        // An empty list still writes an empty members element, and that element parses back to an
        // empty list.
        members.forEach {
            builder.element("member_id", it)
        }

        // members must be closed before this element; reversing the two calls would produce
        // mismatched XML.
        builder.closeElement("members").closeElement(this)
        return builder
            .toString()
    }

    /**
     * For agent "a" and members ["b", "c"], this writes name "a", then deletename holding member
     * "b" and member "c".
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .openElement("deletename")
        members.forEach {
            builder.element("member", it)
        }
        builder
            .closeElement("deletename")
            .closeElement(this)
        return builder
            .toString()
    }

}
