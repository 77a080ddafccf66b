package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Extension naming one business contact to hide, keyed by uid, agent_id and contact_id.
 */
class BusinessContactHide : FentenoXmppExt {
    /**
     * Milliseconds since the epoch when built locally; the parsing constructor overwrites it with
     * message.timeMillis(ext).
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val agentID: String
    val contactID: String

    constructor(message: Message) {
        // If the message has no fenteno extension, ext is null and the next line throws; a
        // missing child element throws too.
        val ext = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        this.uid = ext.getFirstElement("uid").text
        this.agentID = ext.getFirstElement("agent_id").text
        this.contactID = ext.getFirstElement("contact_id").text
        this.timestamp = message.timeMillis(ext)
    }

    constructor(currentUserID: String, contactID: String) {
        // Fresh random uid for every outgoing message.
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.contactID = contactID
    }

    override fun toXML(): CharSequence {
        // Attributes must be written before rightAngleBracket; child elements only after it.
        val xml: XmlStringBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("contact_id", contactID)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        /**
         * Wire value matched literally; keep the spelling.
         */
        const val TYPE = "bussines_contact"
        const val SUB_TYPE = "hide"
    }
}
