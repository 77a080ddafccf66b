/*
 * Holds a conference "bad_call_technical_problem" report with a uid, agent id and conference id.
 * It is either parsed from a received Message's fenteno extension or built from given ids. toXML
 * serializes it, and generateMessageTextBody produces a body with the agent id as name.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallTechnicalProblem : FentenoXmppExt {

    /**
     * The three-argument constructor keeps this initial millisecond time; the Message constructor
     * overwrites it after the property initializers run.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(extensionElement)

        // If the uid, agent_id or conference_id child is missing, getFirstElement returns null and
        // the .text read fails.
        this.uid = extensionElement.getFirstElement("uid").text

        this.agentId = extensionElement.getFirstElement("agent_id").text

        this.conferenceId = extensionElement.getFirstElement("conference_id").text
    }

    constructor(messageId: String, agentId: String, conferenceId: String) {
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
    }


    val uid: String
    val agentId: String
    val conferenceId: String

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "bad_call_technical_problem"
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceId)
            .element("agent_id", agentId)
            .closeElement(this)
        return xml.toString()
    }


    fun generateMessageTextBody(): String {
        // Unlike toXML, this writes no attributes: only the opening tag, one name child carrying
        // agentId, and the closing tag.
        val xml = XmlStringBuilder(this).rightAngleBracket().element("name", agentId).closeElement(this)

        return xml.toString()
    }
}
