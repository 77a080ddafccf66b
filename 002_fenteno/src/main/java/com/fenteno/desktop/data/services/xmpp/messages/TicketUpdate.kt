/*
 * Parses an incoming XMPP message about a service-request update into an immutable snapshot of the
 * ticket, and can write a short XML body with its identifying fields. The Message constructor does
 * all the work up front: it takes the fenteno extension in the jabber:client namespace and reads
 * each property from the first child element with the matching tag. Required tags are read without
 * null checks and abort the parse when absent. Optional tags fall back to null, zero or false, or
 * are skipped.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

@Suppress("PropertyName")
class TicketUpdate : FentenoXmppExt {
    companion object {
        const val TYPE = "service-request"
        const val SUB_TYPE = "update"
    }

    override var timestamp = System.currentTimeMillis()
    val uid: String
    val ticketID: String
    val creatorID: String
    val creationTime: String
    val updateTime: String
    val transactionID: String
    val ticketNumber: String
    val ownerID: String
    val supportLineID: String
    val updateAuthorID: String
    val status: Status
    val channelID: String
    val statusID: String
    val kindID: String
    val typeID: String
    val initiatorID: String
    val counterpartInitiatorID: String
    val executorID: String
    val description: String?
    val summary: String?
    val duration: Int
    val priority: String
    val deadline: String?
    val result: String?
    val isSubscribed: Boolean
    val hasImportantEvents: Boolean
    val unreadCount: Int
    val lastReadTime: String?
    val additionalFields: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * The status_type text is matched by exact, case-sensitive name. "FINISHED" gives FINISHED,
     * while "finished" or an unknown value such as "OPEN" gives OTHER, so this field never makes
     * parsing fail.
     */
    enum class Status {
        CANCELLED,
        FINISHED,
        OTHER;

        companion object {
            fun getInstance(value: String) = values().firstOrNull { it.name == value } ?: OTHER
        }
    }

    constructor(message: Message) {
        // The cast throws if the message carries no such extension, so only messages that include
        // it can be passed here.
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extension)
        uid = extension.getFirstElement("uid").text
        ticketID = extension.getFirstElement("service_request_id").text
        creatorID = extension.getFirstElement("creator_id").text
        transactionID = extension.getFirstElement("transaction_id").text
        ticketNumber = extension.getFirstElement("number").text
        initiatorID = extension.getFirstElement("initiator_id").text
        executorID = extension.getFirstElement("executor_id").text
        ownerID = extension.getFirstElement("owner_id").text
        supportLineID = extension.getFirstElement("support_line_kind_id").text
        updateAuthorID = extension.getFirstElement("author_id").text
        status = Status.getInstance(extension.getFirstElement("status_type").text)
        creationTime = extension.getFirstElement("created_at").text
        updateTime = extension.getFirstElement("updated_at").text
        statusID = extension.getFirstElement("status_id").text
        channelID = extension.getFirstElement("channel_id").text
        kindID = extension.getFirstElement("service_kind_id").text
        typeID = extension.getFirstElement("service_request_type_id").text
        counterpartInitiatorID = extension.getFirstElement("initiator_counterpart_id").text
        description = extension.getFirstElement("description")?.text //May be null
        summary = extension.getFirstElement("summary")?.text //May be null
        // A missing duration gives 0, but text that is present and not an integer, such as "1.5",
        // throws NumberFormatException. unread_count below behaves the same way.
        duration = extension.getFirstElement("duration")?.text?.toInt() ?: 0
        priority = extension.getFirstElement("priority").text
        deadline = extension.getFirstElement("deadline")?.text //May be null
        result = extension.getFirstElement("result")?.text //May be null
        // Only the exact text "true" sets the flag. A missing tag, "TRUE" or "1" all give false.
        isSubscribed = extension.getFirstElement("is_subscribed")?.text == "true"
        hasImportantEvents = extension.getFirstElement("has_important_events")?.text == "true"
        unreadCount = extension.getFirstElement("unread_count")?.text?.toInt() ?: 0
        // Unlike the other required tags, a missing last_read_time is caught, logged as a warning
        // and stored as null instead of aborting the parse.
        lastReadTime = try {
            extension.getFirstElement("last_read_time").text
        } catch (e: NullPointerException) {
            LogUtils.warning(
                "TicketUpdate",
                "Last read time is missing: $e"
            )
            null
        }

        // Extra fields are appended in order, field1 to field5, under upper-case keys. field1 is
        // kept with empty text when its text is null, whereas field2 to field5 are added only when
        // they have text.
        extension.getFirstElement("field1")?.let {
            additionalFields.add("FIELD1" to it.text.orEmpty())
        }
        extension.getFirstElement("field2")?.let { field -> field.text?.let { additionalFields.add("FIELD2" to it)  } }
        extension.getFirstElement("field3")?.let { field -> field.text?.let { additionalFields.add("FIELD3" to it)  } }
        extension.getFirstElement("field4")?.let { field -> field.text?.let { additionalFields.add("FIELD4" to it)  } }
        extension.getFirstElement("field5")?.let { field -> field.text?.let { additionalFields.add("FIELD5" to it)  } }
    }

    /**
     * Writes an element named after this extension with the request id, transaction id, number,
     * initiator, executor and owner. The number goes under the service_request_number tag, not the
     * number tag read on input, and no type, subtype or timestamp attributes are written.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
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
