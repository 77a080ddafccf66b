/*
 * Parses a ticket-type update notification. Its payload matches a type add: the type id, owner,
 * name and the full list of additional field definitions, all read once at construction.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeUpdate(message: Message) : FentenoXmppExt {
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text

    // Missing or malformed field params yield an empty list
    val additionalFields: List<TicketDbAdditionalField> = try {
        // Each item child becomes one TicketDbAdditionalField in document order. Because the catch
        // wraps the whole map, a failure in any item leaves the list empty.
        ext.getFirstElement("additional_fields_params").getElements("item").map {
            val fieldId = it.getFirstElement("field_id").text
            val fieldName = it.getFirstElement("field_name").text
            // A field_hint element whose text is null becomes an empty hint.
            val fieldHint = it.getFirstElement("field_hint").text ?: ""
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
        internal const val SUB_TYPE = "update"
    }
}
