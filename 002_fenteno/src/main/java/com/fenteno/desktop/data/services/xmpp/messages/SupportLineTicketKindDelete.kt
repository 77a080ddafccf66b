/*
 * Holds the same four fields as the add message and reads them the same way, at construction; only
 * SUB_TYPE differs, set to "delete" here.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class SupportLineTicketKindDelete(
    message: Message
) : FentenoXmppExt {
    /**
     * Construction throws if the extension is absent or of another class, or if any child read
     * below is missing.
     */
    private val ext =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Records when this object was built, not when the message was sent.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ownerID = ext.getFirstElement("owner_id").text

    val ticketKindID = ext.getFirstElement("service_kind_id").text

    val supportLineID = ext.getFirstElement("support_line_kind_id").text

    companion object {
        const val TYPE = "service-kind-in-support-line-kind"
        const val SUB_TYPE = "delete"
    }

}
