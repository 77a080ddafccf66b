/*
 * Carries a conference "bad_call_excess" notice, built either from a received Message's fenteno
 * extension or from locally given ids. toXML serializes the full notice. generateMessageTextBody
 * gives a smaller body with the agent id under a name element.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallExcess: FentenoXmppExt {

    /**
     * Property initializers run before either constructor body. Locally built notices therefore
     * keep this millisecond creation time, while the Message constructor replaces it.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(extensionElement)

        // getFirstElement yields null for a missing child, so the .text read fails here.
        this.uid = extensionElement.getFirstElement("uid").text

        this.agentId = extensionElement.getFirstElement("agent_id").text

        this.conferenceId = extensionElement.getFirstElement("conference_id").text
    }

    constructor(messageId: String, agentId: String, conferenceId: String) {
        uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
    }


    val uid: String
    val agentId: String
    val conferenceId: String

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "bad_call_excess"
    }

    /**
     * Writes type, subtype and timestamp as attributes, then uid, conference_id and agent_id as
     * children in that order.
     */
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


    fun generateMessageTextBody(): String{
        val xml = XmlStringBuilder(this).rightAngleBracket().element("name", agentId).closeElement(this)

        return xml.toString()
    }

}
