/*
 * Parses a service-kind "delete" event, keeping only uid and service_kind_id. Both are read
 * without a null check, so a message lacking either makes construction throw. The timestamp is the
 * local time of parsing, not a value from the message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindDelete(message: Message) : FentenoXmppExt {
    companion object {
        const val TYPE = "service-kind"
        const val SUB_TYPE = "delete"
    }

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
}
