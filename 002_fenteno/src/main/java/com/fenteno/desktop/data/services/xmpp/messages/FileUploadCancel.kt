/*
 * Models an upload-cancel notice that is either parsed from an incoming message's "fenteno"
 * extension or built from local values for sending. Both constructors fill the same seven text
 * fields. toXML writes them with type and subtype attributes, and generateMessageTextBody writes a
 * shorter element with only author, file name and size.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadCancel: FentenoXmppExt  {
    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "cancel"
    }

    /**
     * When the object is built from values, this keeps the construction time. The message
     * constructor replaces it with the time read from the extension.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val authorID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val fileSize: String

    /**
     * Throws if the extension is absent or any listed child is missing, because every lookup casts
     * and takes index zero.
     */
    constructor(m: Message) {
        val extMessage = m.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = m.timeMillis(extMessage)
        uid = (extMessage.getElements("uid")[0] as StandardExtensionElement).text
        authorID = (extMessage.getElements("author_id")[0] as StandardExtensionElement).text
        userID = (extMessage.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID = (extMessage.getElements("service_id")[0] as StandardExtensionElement).text
        md5 = (extMessage.getElements("md5")[0] as StandardExtensionElement).text
        fileName = (extMessage.getElements("file_name")[0] as StandardExtensionElement).text
        fileSize = (extMessage.getElements("filesize")[0] as StandardExtensionElement).text
    }

    /**
     * fileSize is stored as its decimal text, so 2048 becomes "2048", and both serializers write
     * that text unchanged.
     */
    constructor(messageId: String, authorId: String, userId: String, supportLineId: String, md5: String, fileName: String, fileSize: Long) {
        this.uid = messageId
        this.authorID = authorId
        this.userID = userId
        this.supportLineID = supportLineId
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize.toString()
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("md5", md5)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xml.toString()
    }

    /**
     * Unlike toXML, this writes no type, subtype or timestamp attributes, and its child names
     * differ: from and filename instead of author_id and file_name.
     */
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
