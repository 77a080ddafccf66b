/*
 * Models an upload-deleted notice, parsed from an incoming message's "fenteno" extension or built
 * from local values for sending. Three constructors fill the same seven text fields: one reads
 * them from the message, one fills the service id with a fixed constant, and one takes it as an
 * argument. toXML writes all fields with type and subtype attributes, and generateMessageTextBody
 * writes only author, file name and size.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadDeleted: FentenoXmppExt {

    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "deleted"
    }

    /**
     * Holds seconds, not milliseconds, so a clock reading of 5250 ms becomes 5. The message
     * constructor never assigns it, so a parsed instance carries the local construction time
     * rather than a time from the extension.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val authorID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val fileSize: String

    constructor(m: Message) {
        val extMessage = m.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = (extMessage.getElements("uid")[0] as StandardExtensionElement).text
        authorID =(extMessage.getElements("author_id")[0] as StandardExtensionElement).text
        userID =  (extMessage.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID =  (extMessage.getElements("service_id")[0] as StandardExtensionElement).text
        // A null md5 text becomes an empty string, while the other fields have no such fallback.
        md5 = (extMessage.getElements("md5")[0] as StandardExtensionElement).text ?: ""
        fileName =  (extMessage.getElements("file_name")[0] as StandardExtensionElement).text
        fileSize =  (extMessage.getElements("filesize")[0] as StandardExtensionElement).text
    }

    /**
     * Differs from the next constructor only by lacking supportLineID, so a call with six strings
     * lands here and one with seven lands below.
     */
    constructor(fileTransferID: String, currentUserID: String, recipientID: String, md5: String, fileName: String, fileSize: String) {
        this.uid = fileTransferID
        this.authorID = currentUserID
        this.userID = recipientID
        this.supportLineID = "00000000-0000-0000-0000-000000000000"
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
    }

    constructor(fileTransferID: String, currentUserID: String, clientUserID: String, supportLineID: String, md5: String, fileName: String, fileSize: String) {
        this.uid = fileTransferID
        this.authorID = currentUserID
        this.userID = clientUserID
        this.supportLineID = supportLineID
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("md5", md5)
            .element("author_id", authorID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xml.toString()
    }

    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xml.toString()
    }
}
