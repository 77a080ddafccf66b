/*
 * Turns an incoming XMPP message carrying a ticket-creation event into a read-only object. Every
 * field is read from the message's "fenteno" extension once, during construction, in declaration
 * order. Required elements are dereferenced directly, so a missing one makes construction throw.
 * Optional elements instead become null, 0 or false, or are skipped. generateMessageTextBody later
 * serializes a subset of these parsed values, so its output depends only on state fixed at
 * construction.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketAdd(message: Message) : FentenoXmppExt {
    companion object {
        /**
         * TYPE and SUB_TYPE together name the event this class parses; "add" is also used by other
         * classes under a different TYPE.
         */
        const val TYPE = "service-request"
        const val SUB_TYPE = "add"
    }

    /**
     * The cast throws when the message has no "fenteno" extension in "jabber:client", so
     * construction fails for messages without it.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * This is declared var, so the value taken from the message can be replaced after parsing. It
     * relies on ext being initialised first, which holds because property initialisers run in
     * declaration order.
     */
    override var timestamp = message.timeMillis(ext)
    /**
     * Here and through executorID, plus priority, .text is called on the looked-up element without
     * a null check, so an absent element aborts construction with a NullPointerException.
     */
    val uid: String = ext.getFirstElement("uid").text
    val ticketID: String = ext.getFirstElement("service_request_id").text
    val creationTime: String = ext.getFirstElement("created_at").text
    val updateTime: String = ext.getFirstElement("updated_at").text
    val transactionID: String = ext.getFirstElement("transaction_id").text
    val ticketNumber: String = ext.getFirstElement("number").text

    val ownerID: String = ext.getFirstElement("owner_id").text

    val supportLineID: String = ext.getFirstElement("support_line_kind_id").text
    val authorID: String = ext.getFirstElement("author_id").text
    val channelID: String = ext.getFirstElement("channel_id").text
    val statusID: String = ext.getFirstElement("status_id").text
    val kindID: String = ext.getFirstElement("service_kind_id").text
    val typeID: String = ext.getFirstElement("service_request_type_id").text
    val initiatorID: String = ext.getFirstElement("initiator_id").text
    val counterpartInitiatorID: String = ext.getFirstElement("initiator_counterpart_id").text
    val executorID: String = ext.getFirstElement("executor_id").text
    val description = ext.getFirstElement("description")?.text
    val summary = ext.getFirstElement("summary")?.text
    /**
     * An absent duration becomes 0. Present text is parsed as a decimal Int, so "90" gives 90,
     * while empty or non-numeric text throws NumberFormatException.
     */
    val duration = ext.getFirstElement("duration")?.text?.let { Integer.parseInt(it) } ?: 0
    val priority: String = ext.getFirstElement("priority").text
    val deadline = ext.getFirstElement("deadline")?.text
    val result = ext.getFirstElement("result")?.text
    /**
     * Only the exact text "true" gives true; an absent element, "false" or "True" all give false.
     */
    val isSubscribed = ext.getFirstElement("is_subscribed")?.text == "true"
    val unreadCount = ext.getFirstElement("unread_count")?.text?.let { Integer.parseInt(it) } ?: 0
    /**
     * Unlike the other direct reads, a missing last_read_time is caught here and logged as a
     * warning. It becomes null instead of aborting construction.
     */
    val lastReadTime = try {
        ext.getFirstElement("last_read_time").text
    } catch (e: NullPointerException) {
        // The last_read_time element may be absent
        LogUtils.warning("TicketUpdate", "Last read time is missing: $e")
        null
    }
    /**
     * Filled once by the init block below, in FIELD1 to FIELD5 order.
     */
    val additionalFields = mutableListOf<Pair<String, String>>()

    init {
        // field1 is added whenever its element exists, with null text stored as "". field2 to
        // field5 are added only when their text is non-null, so the list ends up with zero to five
        // pairs.
        ext.getFirstElement("field1")?.let { field ->
            additionalFields.add("FIELD1" to (field.text ?: ""))
        }
        ext.getFirstElement("field2")?.let { field ->
            if (field.text != null) additionalFields.add("FIELD2" to (field.text ?: ""))
        }
        ext.getFirstElement("field3")?.let { field ->
            if (field.text != null) additionalFields.add("FIELD3" to (field.text ?: ""))
        }
        ext.getFirstElement("field4")?.let { field ->
            if (field.text != null) additionalFields.add("FIELD4" to (field.text ?: ""))
        }
        ext.getFirstElement("field5")?.let { field ->
            if (field.text != null) additionalFields.add("FIELD5" to (field.text ?: ""))
        }
    }

    /**
     * Writes one XML element, opened and closed through this object, holding six parsed
     * identifiers. The ticket number is written as service_request_number although it was read
     * from number. Repeated calls return the same string.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("service_request_id", ticketID)
            .element("transaction_id", transactionID)
            .element("service_request_number", ticketNumber)
            .element("initiator_id", initiatorID)
            .element("executor_id", executorID)
            .element("owner_id", ownerID)
            .closeElement(this)
            .toString()
    }
}
