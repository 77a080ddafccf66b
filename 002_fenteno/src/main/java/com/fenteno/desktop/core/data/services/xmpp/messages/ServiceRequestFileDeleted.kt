/*
 * Models a notice that a file attached to a service request was deleted, carried as a fenteno
 * element in namespace jabber:client. One constructor reads every field from an incoming message's
 * child elements. The other builds an outgoing notice from the eight file fields, and toXML writes
 * it with type service-request-file and subtype deleted. The subscription flags, unread count and
 * subscription type are filled only by parsing and are not written by toXML.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ServiceRequestFileDeleted : FentenoXmppExt {

    companion object {
        const val TYPE = "service-request-file"
        const val SUB_TYPE = "deleted"
    }

    /**
     * Epoch milliseconds of creation. Parsing does not read a timestamp from the message, so a
     * parsed notice keeps the time it was constructed.
     */
    override var timestamp: Long = System.currentTimeMillis()

    lateinit var fileId: String
    lateinit var ticketId: String
    lateinit var transactionId: String
    lateinit var authorId: String
    lateinit var hash: String
    lateinit var fileName: String
    var fileSize: Long = 0
    lateinit var fileUrl: String
    var isSubscribed: Boolean = false
    var hasImportantEvents: Boolean = false
    var unreadCount: Int = 0
    var subscriptionType: String? = null

    /**
     * Each required child is taken with getElements(...)[0], so a missing element makes the
     * indexing throw and the whole parse fails.
     */
    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.fileId = (extension.getElements("uid")[0] as StandardExtensionElement).text
        this.ticketId = (extension.getElements("service_request_id")[0] as StandardExtensionElement).text
        this.transactionId = (extension.getElements("transaction_id")[0] as StandardExtensionElement).text
        this.authorId = (extension.getElements("author_id")[0] as StandardExtensionElement).text
        this.hash = (extension.getElements("hash")[0] as StandardExtensionElement).text
        this.fileName = (extension.getElements("file_name")[0] as StandardExtensionElement).text
        // A missing or non-numeric filesize falls back to 0 instead of failing the parse; for
        // example, a value of 12kb yields 0.
        this.fileSize = try{ (extension.getElements("filesize")[0] as StandardExtensionElement).text.toLong() } catch ( e: Exception ){ 0 }
        this.fileUrl = (extension.getElements("file_url")[0] as StandardExtensionElement).text
        // Unlike filesize, a non-numeric unread_count is not caught, so it throws
        // NumberFormatException.
        this.unreadCount = (extension.getElements("unread_count")[0] as StandardExtensionElement).text.toInt()
        // Only the exact lowercase text true counts, so True or 1 both give false.
        this.isSubscribed = (extension.getElements("is_subscribed")[0] as StandardExtensionElement).text == "true"
        this.hasImportantEvents = (extension.getElements("has_important_events")[0] as StandardExtensionElement).text == "true"
        // A missing subscription_type and a blank one both end up as null.
        this.subscriptionType = extension.getFirstElement("subscription_type")?.text?.let {
            if (it.isBlank()) null else it
        }
    }

    /**
     * Leaves isSubscribed and hasImportantEvents at false, unreadCount at 0 and subscriptionType
     * at null.
     */
    constructor(
        fileId: String,
        ticketId: String,
        transactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String
    ) {
        this.fileId = fileId
        this.ticketId = ticketId
        this.transactionId = transactionId
        this.authorId = authorId
        this.hash = hash
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileUrl = fileUrl
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", this.fileId)
            .element("service_request_id", this.ticketId)
            .element("transaction_id", this.transactionId)
            .element("author_id", this.authorId)
            .element("hash", this.hash)
            .element("file_name", this.fileName)
            .element("filesize", this.fileSize.toString())
            .element("file_url", this.fileUrl)
            .closeElement(this)
            .toString()
    }
}
