/*
 * Describes a treatment removal as a fenteno extension of type nss and subtype removed. It is
 * parsed from an incoming Message or created locally with a fresh random uid. toXML serialises
 * every field under the same element names the parsing constructor reads, while
 * generateMessageTextBody produces a shorter body that holds only the agent id. The initialized
 * start time uses the same yyyy-MM-dd HH:mm:ss pattern string for parsing and for writing.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import java.util.UUID

class NssRemoved : FentenoXmppExt {
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getElements("uid")[0].text
        // Null text yields 0, but non-numeric text throws NumberFormatException and construction
        // fails.
        treatmentDuration = (ext.getElements("treatment_duration")[0].text?.toLong() ?: 0L)
        initialized = ext.getElements("initialized")[0].text.toDateTime("yyyy-MM-dd HH:mm:ss")
        treatmentID = ext.getElements("treatment_id")[0].text
        agentID = ext.getElements("agent_id")[0].text
        userID = ext.getElements("user_id")[0].text
        supportLineID = ext.getElements("service_id")[0].text
        timestamp = message.timeMillis(ext)
    }

    constructor(currentUserID: String, clientAgentID: String, supportLineID: String, treatmentID: String) {
        uid = UUID.randomUUID().toString()
        // The local user is sent as agent_id, and clientAgentID is sent as user_id.
        agentID = currentUserID
        userID = clientAgentID
        this.supportLineID = supportLineID
        this.treatmentID = treatmentID
        // Duration and start time are set only from incoming messages.
        this.treatmentDuration = 0L
        this.initialized = null
        // Whole seconds, matching the other locally built messages: 12_345 ms gives 12.
        timestamp = System.currentTimeMillis() / 1000
    }

    override var timestamp: Long = 0
    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        xml.attribute("type", TYPE)
                .attribute("subtype", SUB_TYPE)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("agent_id", agentID)
                .element("user_id", userID)
                .element("service_id", supportLineID)
                .element("treatment_id", treatmentID)
                .element("treatment_duration", treatmentDuration.toString())
                .element("initialized", initialized?.toString("yyyy-MM-dd HH:mm:ss") ?: "")
                .closeElement(this)
        return xml.toString()
    }

    /**
     * Opens the fenteno element with no type, subtype or timestamp attributes and carries agentID
     * as the name.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
        xml.rightAngleBracket()
                .element("name", agentID)
                .closeElement(this)
        return xml.toString()
    }

    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val treatmentID: String
    val treatmentDuration: Long
    val initialized: DateTime?

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "removed"
    }

}
