/*
 * Represents a service-request-file "add" event carried in a fenteno extension. The Message
 * constructor parses the stanza's child elements into the fields, the field constructor builds an
 * event locally, and toXML writes the fields back out as XML. Both constructors set timestamp from
 * the local clock rather than reading it from the stanza. Only the parsing path fills unreadCount,
 * isSubscribed and hasImportantEvents, and toXML writes none of those three.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ServiceRequestFileAdd : FentenoXmppExt {
    override var timestamp: Long
    var fileId: String
    var ticketId: String
    var transactionId: String
    var authorId: String
    var hash: String
    var fileName: String
    var fileSize: Long = 0
    var fileUrl: String
    var previewLink: String? = null
    var previewSizes: String? = null
    var isSubscribed: Boolean = false
    var hasImportantEvents: Boolean = false
    var unreadCount: Int = 0
    companion object {
        const val SUB_TYPE = "add"
        const val TYPE = "service-request-file"
    }
    constructor(message: Message) {
        timestamp = System.currentTimeMillis();
        // The cast throws when the message has no fenteno extension in the jabber:client
        // namespace.
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Each required child is read with get(0), so a missing element makes the constructor
        // throw instead of leaving a default.
        fileId = (ext.getElements("uid").get(0) as StandardExtensionElement).text
        ticketId = (ext.getElements("service_request_id").get(0) as StandardExtensionElement).text
        transactionId = (ext.getElements("transaction_id").get(0) as StandardExtensionElement).text
        authorId = (ext.getElements("author_id").get(0) as StandardExtensionElement).text
        hash = (ext.getElements("hash").get(0) as StandardExtensionElement).text
        fileName = (ext.getElements("file_name").get(0) as StandardExtensionElement).text
        // Any failure here leaves fileSize at 0 rather than aborting the parse: a missing filesize
        // element, or text such as "12kb" that toLong rejects.
        fileSize = try {
            (ext.getElements("filesize").get(0) as StandardExtensionElement).text.toLong()
        } catch (e: Exception){0}
        fileUrl = (ext.getElements("file_url").get(0) as StandardExtensionElement).text
        // The preview children are optional; when absent, the field is null.
        previewLink = if ((ext.getElements("preview_link_hi")).size > 0) {
            (ext.getElements("preview_link_hi")[0] as StandardExtensionElement).text
        } else {
            null
        }
        previewSizes = if((ext.getElements("preview_hi_sizes")).size > 0) {
            (ext.getElements("preview_hi_sizes")[0] as StandardExtensionElement).text
        } else {
            null
        }
        // Unlike filesize, a non-numeric unread_count is not caught, so toInt throws out of the
        // constructor.
        unreadCount = (ext.getElements("unread_count").get(0) as StandardExtensionElement).text.toInt()
        // Only the exact text "true" gives true; "TRUE" or "1" give false.
        isSubscribed = (ext.getElements("is_subscribed").get(0) as StandardExtensionElement).text == "true"
        hasImportantEvents = (ext.getElements("has_important_events").get(0) as StandardExtensionElement).text == "true"
    }
     /**
      * Leaves unreadCount at 0 and both flags false, since no parameter carries them.
      */
     constructor( fileId: String,
                        ticketId: String,
                        transactionId: String,
                        authorId: String,
                        hash: String,
                        fileName: String,
                        fileSize: Long,
                        fileUrl: String,
                        previewLink: String,
                        previewSizes: String){
        timestamp = System.currentTimeMillis()
        this.fileId = fileId
        this.ticketId = ticketId
        this.transactionId = transactionId
        this.authorId = authorId
        this.hash = hash
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileUrl = fileUrl
        this.previewLink = previewLink
        this.previewSizes = previewSizes
    }

    /**
     * The type, subtype and timestamp attributes go on the opening tag before rightAngleBracket
     * closes it. The child elements follow in a fixed order, under the same names the Message
     * constructor reads. closeElement(this) ends the element the builder opened for this
     * extension.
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
            .element("preview_link_hi",previewLink)
            .element("preview_hi_sizes",previewSizes)
            .closeElement(this)
        return  xml.toString()
    }

}
