/*
 * Holds the details of an expiry notice for a file attached to a service request, and reads them
 * from or writes them to XML. An incoming message's fenteno extension fills the fields, or the
 * caller supplies them directly. toXML writes the same eight fields as child elements in a fixed
 * order, under type and subtype attributes.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ServiceRequestFileExpire : FentenoXmppExt {
    companion object{
        const val TYPE = "service-request-file"
        const val SUB_TYPE = "expire"
    }
    /**
     * Neither constructor sets this, so it always holds the object's creation time in milliseconds
     * and never a time carried by the message.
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

    constructor(message: Message){
        // Throws if the message carries no fenteno extension in the jabber:client namespace.
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Each field comes from the first child of that name. A missing child makes the [0] index
        // throw, so every child except filesize must be present.
        fileId = extension.getElements("uid")[0].text
        ticketId = extension.getElements("service_request_id")[0].text
        transactionId = extension.getElements("transaction_id")[0].text
        authorId = extension.getElements("author_id")[0].text
        hash = extension.getElements("hash")[0].text
        fileName = extension.getElements("file_name")[0].text
        // Any failure here falls back to a size of 0 instead of aborting the whole parse, whether
        // filesize is missing or its text is not a number such as "12kb".
        fileSize = try {
            extension.getElements("filesize")[0].text.toLong()
        }catch (e: Exception) {
            0
        }
        fileUrl = extension.getElements("file_url")[0].text
    }

    constructor(
        fileId: String,
        ticketId: String,
        transactionId: String,
        authorId: String,
        hash: String,
        fileName: String,
        fileSize: Long,
        fileUrl: String
    ){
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
        // Children use the names the message constructor reads, so every field except timestamp
        // can be parsed back from this output.
        return XmlStringBuilder(this).attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", fileId)
            .element("service_request_id", ticketId)
            .element("transaction_id",transactionId)
            .element("author_id",authorId)
            .element("hash",hash)
            .element("file_name",fileName)
            .element("filesize",fileSize.toString())
            .element("file_url",fileUrl)
            .closeElement(this).toString()
    }
}
