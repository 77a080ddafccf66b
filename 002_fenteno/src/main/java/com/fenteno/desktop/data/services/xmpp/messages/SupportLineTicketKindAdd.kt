/*
 * Reads four text fields (uid, owner_id, service_kind_id, support_line_kind_id) from the message's
 * "fenteno" extension once, at construction; TYPE and SUB_TYPE "add" label this kind of message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class SupportLineTicketKindAdd(
    message: Message
) : FentenoXmppExt {
    /**
     * The message must carry this extension as a StandardExtensionElement with every child below,
     * or construction throws.
     */
    private val ext =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Local clock time at construction, not a value read from the message.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ownerID = ext.getFirstElement("owner_id").text

    val ticketKindID = ext.getFirstElement("service_kind_id").text

    val supportLineID = ext.getFirstElement("support_line_kind_id").text

    companion object {
        const val TYPE = "service-kind-in-support-line-kind"
        const val SUB_TYPE = "add"
    }

}
