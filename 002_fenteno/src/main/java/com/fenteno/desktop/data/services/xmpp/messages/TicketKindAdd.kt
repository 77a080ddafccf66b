/*
 * Parses a service-kind "add" event from the message's "fenteno" extension. uid, service_kind_id,
 * owner_id and name are read without a null check, so construction throws if any is absent. A
 * missing description becomes "". The timestamp is the local clock at parse time.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindAdd(message: Message): FentenoXmppExt {
    companion object {
        const val TYPE = "service-kind"
        const val SUB_TYPE = "add"
    }

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text
    val description: String = ext.getFirstElement("description")?.text ?: ""
}
