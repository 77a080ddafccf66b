/*
 * Models a file added to a service request, exchanged as the "fenteno"/"jabber:client" extension
 * with type "service-request-file" and subtype "add". The parsing constructor reads the file
 * fields and the subscription state (subscription flag, unread count, important events,
 * subscription type) from child elements. The value constructor sets only the file fields. toXML
 * writes the file fields back and leaves out the subscription state, which therefore appears only
 * on parsed instances.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ServiceRequestFileAdd : FentenoXmppExt {
    /**
     * Holds milliseconds. The parsing constructor never sets it, so parsed instances keep their
     * local creation time.
     */
    override var timestamp: Long = System.currentTimeMillis()

    var fileId: String
    var ticketId: String
    var transactionId: String
    var authorId: String
    var hash: String
    var fileName: String
    var fileSize: Long
    var fileUrl: String
    var previewLink: String?
    var previewSizes: String?

    var isSubscribed = false
    var hasImportantEvents = false
    var unreadCount: Int = 0
    var subscriptionType: String? = null

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // The uid element maps to fileId. Required children are read with [0], which throws when
        // absent.
        fileId = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        ticketId = (extensionElement.getElements("service_request_id")[0] as StandardExtensionElement).text
        transactionId = (extensionElement.getElements("transaction_id")[0] as StandardExtensionElement).text
        authorId = (extensionElement.getElements("author_id")[0] as StandardExtensionElement).text
        hash = (extensionElement.getElements("hash")[0] as StandardExtensionElement).text
        fileName = (extensionElement.getElements("file_name")[0] as StandardExtensionElement).text

        // A missing or non-numeric filesize falls back to 0 rather than failing, so "12kb" gives
        // 0.
        try {
            fileSize = (extensionElement.getElements("filesize")[0] as StandardExtensionElement).text.toLong()
        } catch (exc: Exception) {
            fileSize = 0
        }

        fileUrl = (extensionElement.getElements("file_url")[0] as StandardExtensionElement).text

        // Optional preview elements become null when absent.
        val previewLinkElementList = extensionElement.getElements("preview_link_hi")
        previewLink = if (previewLinkElementList.size > 0) (previewLinkElementList[0] as StandardExtensionElement).text else null

        val previewSizesElementList = extensionElement.getElements("preview_hi_sizes")
        previewSizes = if (previewSizesElementList.size > 0) (previewSizesElementList[0] as StandardExtensionElement).text else null

        // This field is required and must parse as an Int. A value like "abc" throws and is not
        // caught.
        val unreadCountString = (extensionElement.getElements("unread_count")[0] as StandardExtensionElement).text
        this.unreadCount = unreadCountString.toInt()
        // Only the exact text "true" counts, so "TRUE" or "1" read as false.
        this.isSubscribed = (extensionElement.getElements("is_subscribed")[0] as StandardExtensionElement).text == "true"
        this.hasImportantEvents = (extensionElement.getElements("has_important_events")[0] as StandardExtensionElement).text == "true"

        // getFirstElement gives null when the element is absent, and blank text such as "" is also
        // stored as null.
        val subscriptionTypeString = extensionElement.getFirstElement("subscription_type")?.text
        this.subscriptionType = if (subscriptionTypeString.isNullOrBlank()) null else subscriptionTypeString
    }

    /**
     * Preview values are non-null here, and the subscription fields keep their defaults.
     */
    constructor(
        fileId: String,
        ticketId: String,
        transactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String,
        previewLink: String,
        previewSizes: String,
    ) {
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

    override fun toXML(): CharSequence {
        val xmlStringBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", "${timestamp}")
            .rightAngleBracket()
            .element("uid", fileId)
            .element("service_request_id",ticketId)
            .element("transaction_id", transactionId)
            .element("author_id", authorId)
            .element("hash", hash)
            .element("file_name", fileName)
            .element("filesize", fileSize.toString())
            .element("file_url", fileUrl)
            .element("preview_link_hi", previewLink)
            .element("preview_hi_sizes", previewSizes)
            .closeElement(this)
        return xmlStringBuilder.toString()
    }


    companion object {
        const val TYPE = "service-request-file"
        const val SUB_TYPE = "add"
    }
}
