/*
 * Represents a service-request-file "deleted" event in the fenteno extension, with the same fields
 * as the add event minus the preview fields. The Message constructor parses the stanza's children
 * into the fields, the field constructor builds an event locally, and toXML serializes it. Both
 * constructors set timestamp from the local clock at construction, not from the stanza, so a
 * parsed event carries the time it was parsed.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ServiceRequestFileDeleted : FentenoXmppExt {
    override var timestamp: Long
    var fileId: String
    var ticketId: String
    var transactionId: String
    var authorId: String
    var hash: String
    var fileName: String
    var fileSize: Long = 0
    var fileUrl: String
    var isSubscribed: Boolean = false
    var hasImportantEvents: Boolean = false
    var unreadCount: Int = 0
    companion object {
        const val SUB_TYPE = "deleted"
        const val TYPE = "service-request-file"
    }
    constructor(message: Message) {
        timestamp = System.currentTimeMillis();
        // The cast throws when the message has no fenteno extension in the jabber:client
        // namespace.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Required children are read with get(0), so a missing one throws
        // IndexOutOfBoundsException out of the constructor.
        fileId = (ext.getElements("uid").get(0) as StandardExtensionElement).text
        ticketId = (ext.getElements("service_request_id").get(0) as StandardExtensionElement).text
        transactionId = (ext.getElements("transaction_id").get(0) as StandardExtensionElement).text
        authorId = (ext.getElements("author_id").get(0) as StandardExtensionElement).text
        hash = (ext.getElements("hash").get(0) as StandardExtensionElement).text
        fileName = (ext.getElements("file_name").get(0) as StandardExtensionElement).text
        // A missing or non-numeric filesize, say "1.5", is swallowed and leaves fileSize at 0.
        fileSize = try {
            (ext.getElements("filesize").get(0) as StandardExtensionElement).text.toLong()
        } catch (e: Exception){0}
        fileUrl = (ext.getElements("file_url").get(0) as StandardExtensionElement).text
        // unread_count has no such fallback: non-numeric text makes toInt throw. The two flags
        // below are true only for the exact text "true".
        unreadCount = (ext.getElements("unread_count").get(0) as StandardExtensionElement).text.toInt()
        isSubscribed = (ext.getElements("is_subscribed").get(0) as StandardExtensionElement).text == "true"
        hasImportantEvents = (ext.getElements("has_important_events").get(0) as StandardExtensionElement).text == "true"

    }
    /**
     * unreadCount, isSubscribed and hasImportantEvents keep their defaults of 0, false and false
     * here.
     */
    constructor( fileId: String,
                 ticketId: String,
                 transactionId: String,
                 authorId: String,
                 hash: String,
                 fileName: String,
                 fileSize: Long,
                 fileUrl: String) {
        timestamp = System.currentTimeMillis()
        this.fileId = fileId
        this.ticketId = ticketId
        this.transactionId = transactionId
        this.authorId = authorId
        this.hash = hash
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileUrl = fileUrl
    }

    /**
     * Writes type, subtype and timestamp as attributes, then the eight file fields as children
     * under the names the Message constructor reads. unread_count and the two flags are not
     * written, so they do not survive serialization.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", fileId )
            .element("service_request_id",ticketId)
            .element("transaction_id",transactionId)
            .element("author_id",authorId)
            .element("hash",hash)
            .element("file_name",fileName)
            .element("filesize",fileSize.toString())
            .element("file_url",fileUrl)
            .closeElement(this)
        return  xml.toString()
    }

}
