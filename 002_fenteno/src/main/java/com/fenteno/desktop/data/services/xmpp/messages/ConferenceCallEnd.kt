/*
 * Wraps a received conference call-end message: it pulls the fenteno extension out of the Message
 * and reads timestamp, uid, agent_id, conference_id and duration into eager properties.
 * generateMessageTextBody rebuilds a short XML body holding only the duration.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallEnd(message: Message): FentenoXmppExt {



    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "call_end"
    }

    /**
     * This must stay declared above the other properties, because their initializers run in order
     * and read it. The cast fails if the extension is missing or of another type.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = message.timeMillis(extensionElement)

    /**
     * Indexing with [0] throws when the child element is absent.
     */
    val uid: String = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text

    val agentId: String = (extensionElement.getElements("agent_id")[0] as StandardExtensionElement).text

    val conferenceId: String = (extensionElement.getElements("conference_id")[0] as StandardExtensionElement).text

    val duration: String = (extensionElement.getElements("duration")[0] as StandardExtensionElement).text

    fun generateMessageTextBody(): String{
        val xml = XmlStringBuilder(this).rightAngleBracket().element("duration", duration).closeElement(this)

        return xml.toString()
    }


}
