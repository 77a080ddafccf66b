/*
 * Reads a ticket-creation notice from the fenteno extension of an incoming XMPP message into
 * read-only fields, all set once by the single constructor. Required children are read with a
 * direct .text call, so a missing one throws a NullPointerException and no object is built.
 * Optional children use safe calls and fall back to null, 0 or false. Up to five numbered custom
 * fields are collected into an ordered list of label and text pairs. generateMessageTextBody then
 * writes a small XML summary of the ticket's identifiers from the parsed fields.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketAdd : FentenoXmppExt {

    /**
     * Set to the creation time by default, then replaced in the constructor by the value
     * message.timeMillis returns for this message and its extension.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val ticketID: String
    val creationTime: String
    val updateTime: String

    val transactionID: String
    val ticketNumber: String

    val ownerID: String
    val supportLineID: String
    val authorID: String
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

    val unreadCount: Int
    val lastReadTime: String?

    val additionalFields: MutableList<Pair<String, String>> = mutableListOf()
    val subscriptionType: String?


    constructor(message: Message) {
        // Throws if the message lacks the fenteno extension in the jabber:client namespace.
        val xpe =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(xpe)


        uid = xpe.getFirstElement("uid").text
        ticketID = xpe.getFirstElement("service_request_id").text
        creationTime = xpe.getFirstElement("created_at").text
        updateTime = xpe.getFirstElement("updated_at").text

        transactionID = xpe.getFirstElement("transaction_id").text
        ticketNumber = xpe.getFirstElement("number").text

        initiatorID = xpe.getFirstElement("initiator_id").text
        executorID = xpe.getFirstElement("executor_id").text

        ownerID = xpe.getFirstElement("owner_id").text
        supportLineID = xpe.getFirstElement("support_line_kind_id").text
        authorID = xpe.getFirstElement("author_id").text
        channelID = xpe.getFirstElement("channel_id").text
        statusID = xpe.getFirstElement("status_id").text
        kindID = xpe.getFirstElement("service_kind_id").text
        typeID = xpe.getFirstElement("service_request_type_id").text
        counterpartInitiatorID = xpe.getFirstElement("initiator_counterpart_id").text

        description = xpe.getFirstElement("description")?.text
        summary = xpe.getFirstElement("summary")?.text
        // An absent duration gives 0. Text that is present but not a whole number makes toInt
        // throw NumberFormatException, so the whole message fails to parse. unread_count below
        // follows the same rule.
        duration = xpe.getFirstElement("duration")?.text?.toInt() ?: 0
        priority = xpe.getFirstElement("priority").text
        deadline = xpe.getFirstElement("deadline")?.text
        result = xpe.getFirstElement("result")?.text
        // Only the exact text "true" sets the flag. "TRUE", "1" or a missing element all give
        // false.
        isSubscribed = xpe.getFirstElement("is_subscribed")?.text == "true"

        unreadCount = xpe.getFirstElement("unread_count")?.text?.toInt() ?: 0
        // A missing last_read_time element leaves the value null
        lastReadTime = try {
            xpe.getFirstElement("last_read_time").text
        } catch (e: NullPointerException) {
            null
        }

        // field1 is added whenever its element exists, and null text is stored as an empty string.
        // field2 to field5 are skipped when their text is null. Entries keep the order FIELD1 to
        // FIELD5, so with only field1 and field3 present the list is [FIELD1, FIELD3].
        xpe.getFirstElement("field1")?.let {
            additionalFields.add("FIELD1" to it.text.orEmpty())
        }
        xpe.getFirstElement("field2")?.let {
            if (it.text != null) {
                additionalFields.add("FIELD2" to it.text.orEmpty())
            }
        }
        xpe.getFirstElement("field3")?.let {
            if (it.text != null) {
                additionalFields.add("FIELD3" to it.text.orEmpty())
            }
        }
        xpe.getFirstElement("field4")?.let {
            if (it.text != null) {
                additionalFields.add("FIELD4" to it.text.orEmpty())
            }
        }
        xpe.getFirstElement("field5")?.let {
            if (it.text != null) {
                additionalFields.add("FIELD5" to it.text.orEmpty())
            }
        }

        // Blank text such as "" or "  " becomes null, so null stands for both a missing and an
        // empty subscription type.
        subscriptionType = xpe.getFirstElement("subscription_type")?.text?.ifBlank { null }
    }

    companion object {
        const val TYPE = "service-request"
        const val SUB_TYPE = "add"
    }

    /**
     * The text of the ticket's line in its initiator's line chat, in the names the chat's ticket
     * message reads (ChatMessageModelFabric), as the line's history gives it.
     */
    fun generateMessageTextBody(): String {
        // The builder takes its tag name and namespace from this object. rightAngleBracket closes
        // the opening tag with no attributes, unlike the toXML of the replica and shadowing
        // messages, which write type, subtype and timestamp.
        val xml = XmlStringBuilder(this).rightAngleBracket()
            .element("ticketID", ticketID)
            .element("transaction_id", transactionID)
            .element("serviceNumber", ticketNumber)
            .element("initiatorID", initiatorID)
            .element("executor_id", executorID)
            .element("ticketOwnerID", ownerID)
            .closeElement(this)

        return xml.toString()
    }
}
