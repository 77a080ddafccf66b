/*
 * Counterpart of the link-add parser for SUB_TYPE "delete". It reads the same four mandatory ids
 * (uid, owner_id, service_kind_id and service_request_type_id) and throws during construction if
 * any is absent. The timestamp is the local clock at parse time rather than a value from the
 * message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindTicketTypeDelete(message: Message): FentenoXmppExt {
    companion object {
        const val TYPE = "service-request-type-in-service-kind"
        const val SUB_TYPE = "delete"
    }

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ownerID = ext.getFirstElement("owner_id").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text
}
