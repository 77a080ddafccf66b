/*
 * Models handing a client's chat from a specialist to a vendor, either built from an incoming
 * "fenteno" extension or built locally for sending. The incoming path reads six required child
 * elements. The local path takes the sender, vendor, client and support line, makes a uid and sets
 * the target agent to the nil UUID. toXML writes a rerouting/vendoruserchat extension that carries
 * vendor_id instead of dst_agent. generateMessageTextBody adds the vendor to the from/to body.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingVendor : FentenoXmppExt {
    override var timestamp: Long = 0
    val uid: String
    val currentSpecialistAgentID: String
    val newSpecialistAgentID: String
    val vendorID: String
    val clientAgentID: String
    val supportLineID: String

    constructor(message: Message) {
        // The cast fails if the message has no "fenteno" extension in "jabber:client".
        val ext = message.getExtension("fenteno", "jabber:client")
                as StandardExtensionElement
        // Every child is read at index 0, so an absent element throws instead of giving a default.
        uid = (ext.getElements("uid")[0]
                as StandardExtensionElement).text
        timestamp = message.timeMillis(ext)
        vendorID = (ext.getElements("vendor_id")[0]
                as StandardExtensionElement).text
        currentSpecialistAgentID = (ext.getElements("src_agent")[0]
                as StandardExtensionElement).text
        newSpecialistAgentID = (ext.getElements("dst_agent")[0]
                as StandardExtensionElement).text
        clientAgentID = (ext.getElements("user_id")[0]
                as StandardExtensionElement).text
        supportLineID = (ext.getElements("service_id")[0]
                as StandardExtensionElement).text
    }

    constructor(
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        this.uid = UUID.randomUUID().toString()
        // The time is kept in milliseconds, whereas ReroutingUserChat divides by 1000. The
        // timestamp attribute therefore has a different scale in the two outgoing kinds.
        this.timestamp = System.currentTimeMillis()
        this.currentSpecialistAgentID = currentUserID
        // nil UUID as the target agent
        this.newSpecialistAgentID = "00000000-0000-0000-0000-000000000000"
        this.vendorID = vendorID
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
    }

    /**
     * dst_agent is not written, so the receiver gets vendor_id but not the nil target agent.
     * newSpecialistAgentID appears only in the text body.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", currentSpecialistAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", supportLineID)
            .element("vendor_id", vendorID)
            .closeElement(this).toString()
    }

    /**
     * For locally built instances the to value is the nil UUID, so only the vendor element names
     * the real destination.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", currentSpecialistAgentID)
            .element("to", newSpecialistAgentID)
            .element("vendor", vendorID)
            .closeElement(this).toString()
    }

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "vendoruserchat"
    }

}
