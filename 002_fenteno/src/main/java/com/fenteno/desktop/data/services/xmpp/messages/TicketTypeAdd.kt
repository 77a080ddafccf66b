/*
 * Parses a ticket-type add notification into the type id, owner, name and a list of additional
 * field definitions. Each definition becomes a TicketDbAdditionalField while the object is
 * constructed.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeAdd(message: Message) : FentenoXmppExt {
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text

    // Missing or malformed field params yield an empty list
    val additionalFields: List<TicketDbAdditionalField> = try {
        // The try wraps the whole map, so an exception from any single item discards all items,
        // not just that one.
        ext.getFirstElement("additional_fields_params").getElements("item").map {
            val fieldId = it.getFirstElement("field_id").text
            val fieldName = it.getFirstElement("field_name").text
            val fieldHint = it.getFirstElement("field_hint").text ?: ""
            // Only text that toBoolean reads as true, meaning "true" in any letter case, makes the
            // field visible. Text such as "1" or "yes", or a missing element, gives false.
            val fieldVisible = it.getFirstElement("field_visible")?.text?.toBoolean() ?: false
            TicketDbAdditionalField(
                id = fieldId,
                name = fieldName,
                hint = fieldHint,
                isVisible = fieldVisible
            )
        }
    } catch (e: Exception) {
        arrayListOf()
    }

    companion object {
        internal const val TYPE = "service-request-type"
        internal const val SUB_TYPE = "add"
    }
}
