package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Xmpp stanza for fenteno file upload error, can be parsed Message or created manually and converted to Message and sent
 *
 */
class FileUploadError: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String //message id
    val authorID: String //xmpp compatible userID which tries to upload the file
    val userID: String //xmpp compatible userID which should receive this notification (him or other participant)
    val supportLineID: String //xmpp compatible service_id
    val errorType: String //error type
    val md5: String //md5 hash of a file
    val fileName: String //file with extension without the full path
    val fileSize: String //filesize in bytes

    /**
     * Every element is required: a missing one makes [0] throw, and a missing extension fails the
     * cast.
     */
    constructor(message: Message) {
        val bExtElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Timestamp taken from the message and its extension
        timestamp = message.timeMillis(bExtElement)
        uid = bExtElement.getElements("uid")[0].text
        authorID = bExtElement.getElements("author_id")[0].text
        userID = bExtElement.getElements("user_id")[0].text
        supportLineID = bExtElement.getElements("service_id")[0].text
        errorType = bExtElement.getElements("error_type")[0].text
        md5 = bExtElement.getElements("md5")[0].text
        fileName = bExtElement.getElements("file_name")[0].text
        fileSize = bExtElement.getElements("filesize")[0].text
    }

    constructor(
        messageId: String,
        authorId: String,
        userId: String,
        supportLineId: String,
        errorType: String,
        md5: String,
        fileName: String,
        fileSize: Long
    ) {
        timestamp = System.currentTimeMillis()
        uid = messageId
        authorID = authorId
        userID = userId
        supportLineID = supportLineId
        this.errorType = errorType
        this.md5 = md5
        this.fileName = fileName
        // Stored as a decimal string, e.g. 2048L becomes "2048", matching the parsed form.
        this.fileSize = fileSize.toString()
    }

    /**
     * Always writes every element, using the names the parsing constructor reads, so the output
     * parses back.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        xml.attribute("type", TYPE)
        xml.attribute("subtype", SUB_TYPE)
        xml.attribute("timestamp", timestamp.toString())
        xml.rightAngleBracket()
        xml.element("uid", uid)
        xml.element("author_id", authorID)
        xml.element("user_id", userID)
        xml.element("service_id", supportLineID)
        xml.element("error_type", errorType)
        xml.element("md5", md5)
        xml.element("file_name", fileName)
        xml.element("filesize", fileSize)
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Unlike FileUploadDone, the body never includes a comment.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xml.toString()
    }


    companion object {
        const val TYPE = "upload"
        /**
         * Same TYPE as FileUploadDone; "trace" marks the error variant.
         */
        const val SUB_TYPE = "trace"
    }
}
