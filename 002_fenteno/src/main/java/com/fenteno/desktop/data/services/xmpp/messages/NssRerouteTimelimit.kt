/*
 * Parses an incoming nss reroutetimelimit extension into its identifiers and start time.
 * generateMessageTextBody then turns the source agent id and organization id into a short fenteno
 * body. Unlike its sibling nss messages, it reads children with getFirstElement and has no
 * constructor for building one locally.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssRerouteTimelimit : FentenoXmppExt {
    constructor(message: Message) {
        timestamp = System.currentTimeMillis() / 1000
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // getFirstElement returns null for a missing child, so the .text access throws and
        // construction fails.
        uid = ext.getFirstElement("uid").text
        initialized = ext.getFirstElement("initialized").text.toDateTime("yyyy-MM-dd HH:mm:ss")
        treatmentID = ext.getFirstElement("treatment_id").text
        userID = ext.getFirstElement("user_id").text
        supportLineID = ext.getFirstElement("service_id").text
        organizationID = ext.getFirstElement("organization_id").text
        srcAgentID = ext.getFirstElement("src_agent").text
        timestamp = message.timeMillis(ext)
    }

    override var timestamp: Long = 0

    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
        // The start tag is closed without attributes and only two children follow, so the receiver
        // gets no type, subtype or timestamp.
        xml.rightAngleBracket()
                .element("name", srcAgentID)
                .element("organization", organizationID)
                .closeElement(this)
        return xml.toString()
    }

    val uid: String
    val userID: String
    val supportLineID: String
    val organizationID: String
    val srcAgentID: String
    val treatmentID: String
    val initialized: DateTime?

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "reroutetimelimit"
    }

}
