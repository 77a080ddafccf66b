/*
 * Parses a free-slot appointment notification from a received fenteno extension. It reads the same
 * uid, initialized, treatment, agent, user and service children as NssAppointed, but not
 * show_in_chat or bevent. Its text-body builder writes agentID as the name without any fallback.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssAppointedFree : FentenoXmppExt {
    /**
     * Stays 0 only until the constructor replaces it with the value from timeMillis.
     */
    override var timestamp: Long = 0
    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String

    constructor(message: Message) {
        val container = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Every child read with getElements(...)[0] is required; an absent one throws.
        this.uid = (container.getElements("uid")[0] as StandardExtensionElement).text
        this.initialized = (container.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime(pattern = "yyyy-MM-dd HH:mm:ss")
        this.treatmentID = (container.getElements("treatment_id")[0] as StandardExtensionElement).text
        this.agentID = (container.getElements("agent_id")[0] as StandardExtensionElement).text
        this.userID = (container.getElements("user_id")[0] as StandardExtensionElement).text
        this.supportLineID = (container.getElements("service_id")[0] as StandardExtensionElement).text
        this.timestamp = message.timeMillis(container)
    }

    /**
     * Matches the lookup pair used in the constructor, so generateMessageTextBody wraps its name
     * in a fenteno element in jabber:client.
     */
    override fun getElementName(): String =
        "fenteno"

    override fun getNamespace(): String =
        "jabber:client"

    override fun toXML(): CharSequence {
        TODO("toXML")
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "appointed_free"
    }
}
