/*
 * Models the fenteno rerouting stanza with subtype franchuserchat, which names a uid, current and
 * new specialist agents, a franch id, a client agent and a support line. It can be parsed from an
 * incoming Message, or built from plain strings for sending, in which case a random uid is
 * generated. toXML serializes the type, subtype and timestamp attributes and five children.
 * generateMessageTextBody produces a from/to/vendor fragment that also carries the new specialist.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.UUID

/**
<fenteno type="rerouting" subtype="franchuserchat" xmlns="fenteno">
    <uid></uid>
    <src_agent></src_agent>
    <dst_agent></dst_agent>
    <franch_id></franch_id>
    <user_id></user_id>
    <service_id></service_id>
</fenteno>
 */
class ReroutingFranch : FentenoXmppExt {
    /**
     * Stays 0 for the string constructor, so toXML writes timestamp 0 unless a caller assigns it.
     * The Message constructor overwrites it.
     */
    override var timestamp: Long = 0

    val uid: String
    val currentSpecialistAgentID: String
    val newSpecialistAgentID: String
    val franchID: String
    val clientAgentID: String
    val supportLineID: String

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "franchuserchat"
    }

    /**
     * Any of the six child elements missing makes construction throw. So does a message without
     * the fenteno extension, through the non-null cast.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.uid = ext.getElements("uid")[0].text
        this.timestamp = message.timeMillis(ext)

        this.franchID = ext.getElements("franch_id")[0].text
        // src_agent maps to the current specialist and dst_agent to the new one, while user_id
        // maps to the client and service_id to the support line.
        this.currentSpecialistAgentID = ext.getElements("src_agent")[0].text
        this.newSpecialistAgentID = ext.getElements("dst_agent")[0].text

        this.clientAgentID = ext.getElements("user_id")[0].text
        this.supportLineID = ext.getElements("service_id")[0].text
    }

    constructor(
        currentUserID: String,
        franchID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        // A fresh random UUID is generated per call, so two instances built from the same
        // arguments differ in uid.
        this.uid = UUID.randomUUID().toString()
        this.currentSpecialistAgentID = currentUserID
        // A fixed value, not taken from any argument. Of the shown methods, only
        // generateMessageTextBody reads it.
        this.newSpecialistAgentID = "00000000-0000-0000-0000-000000000000"
        this.franchID = franchID
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
    }

    override fun toXML(): CharSequence {
        val xmlStringBuilder = XmlStringBuilder(this)

        // Children are written in the order uid, src_agent, user_id, service_id, franch_id.
        // newSpecialistAgentID is not among them.
        xmlStringBuilder.attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", currentSpecialistAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", supportLineID)
            .element("franch_id", franchID)
            .closeElement(this)

        return xmlStringBuilder.toString()
    }

    fun generateMessageTextBody(): String {
        val xmlStringBuilder = XmlStringBuilder(this)
        // Current and new specialist become from and to, and franchID goes under vendor, matching
        // the three-tag shape of the dial fragments.
        xmlStringBuilder.rightAngleBracket()
            .element("from", currentSpecialistAgentID)
            .element("to", newSpecialistAgentID)
            .element("vendor", franchID)
            .closeElement(this)

        return xmlStringBuilder.toString()
    }
}
