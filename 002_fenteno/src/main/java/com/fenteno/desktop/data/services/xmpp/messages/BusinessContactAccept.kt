/*
 * Represents a business-contact accept in both directions. The Message constructor parses an
 * incoming "fenteno" extension, and the two-ID constructor builds an outgoing event with a fresh
 * random uid. toXML serialises the full event, while generateMessageTextBody produces a shorter
 * form that carries only the two IDs.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactAccept : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis()

    val uid: String

    val agentID: String

    val contactID: String

    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        agentID = ext.getFirstElement("agent_id").text
        contactID = ext.getFirstElement("contact_id").text
        // Replaces the creation-time default with the message's own time. The outgoing constructor
        // keeps System.currentTimeMillis().
        timestamp = message.timeMillis(ext)
    }

    constructor(currentUserID: String, contactID: String) {
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.contactID = contactID
    }

    /**
     * For uid u1, agent a1 and contact c1, the output has type="bussines_contact",
     * subtype="accept" and timestamp attributes, then uid, agent_id and contact_id children.
     * Attributes must precede rightAngleBracket, which closes the start tag.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
                .attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("agent_id", agentID)
                .element("contact_id", contactID)
                .closeElement(this)
                .toString()
    }

    /**
     * Leaves out the uid and all attributes.
     */
    fun generateMessageTextBody() : String {
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("agent_id", agentID)
                .element("contact_id", contactID)
                .closeElement(this)
                .toString()
    }

    companion object {
        const val TYPE = "bussines_contact"
        const val SUB_TYPE = "accept"
    }

}
