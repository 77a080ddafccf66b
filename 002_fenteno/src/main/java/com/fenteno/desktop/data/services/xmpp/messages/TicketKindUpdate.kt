/*
 * Parses an incoming service-kind update from the fenteno extension of a Smack message. All fields
 * are read once in the initializer and are fixed after construction; no serialization is defined
 * here.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindUpdate (message: Message) : FentenoXmppExt {
    companion object {
        const val TYPE = "service-kind"
        const val SUB_TYPE = "update"
    }

    /**
     * Local construction time in milliseconds, not a value read from the message.
     */
    override var timestamp = System.currentTimeMillis();

    val uid: String;
    val ticketKindID: String;
    val ownerID: String;
    val name: String;
    val description: String;

    init {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        ticketKindID = ext.getFirstElement("service_kind_id").text
        ownerID = ext.getFirstElement("owner_id").text
        name = ext.getFirstElement("name").text
        // The description is the only optional field: a missing element gives "", while a missing
        // uid, service_kind_id, owner_id or name throws.
        description = ext.getFirstElement("description")?.text ?: "";
    }
}
