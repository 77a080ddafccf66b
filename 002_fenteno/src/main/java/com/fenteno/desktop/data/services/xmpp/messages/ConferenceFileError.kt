/*
 * Models a conference file-error notice as a Smack extension element. It carries an error type
 * along with the file's uid, conference, author, hash, name and size. The Message constructor
 * reads every child as required and takes the timestamp from the message. The local constructor
 * stamps the current time in milliseconds and stores the Long size as text. toXML writes the
 * attributes and all seven children, and generateMessageTextBody writes a reduced element with the
 * author, name and size.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileError : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_error"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val conferenceID: String
    val errorType: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: String

    constructor(message: Message) {
        this.timestamp = System.currentTimeMillis()
        val cE = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // This overwrites the clock value set just above with one derived from the message and its
        // extension.
        this.timestamp = message.timeMillis(cE)

        // Every child, error_type included, is required. A missing one leaves getElements empty,
        // so [0] throws and no partial object is built.
        this.uid = (cE.getElements("uid")[0] as StandardExtensionElement).text
        this.conferenceID = (cE.getElements("conference_id")[0] as StandardExtensionElement).text
        this.errorType = (cE.getElements("error_type")[0] as StandardExtensionElement).text
        this.authorID = (cE.getElements("author_id")[0] as StandardExtensionElement).text
        this.md5 = (cE.getElements("hash")[0] as StandardExtensionElement).text
        this.fileName = (cE.getElements("file_name")[0] as StandardExtensionElement).text
        this.fileSize = (cE.getElements("filesize")[0] as StandardExtensionElement).text
    }

    constructor(
        messageId: String,
        conferenceId: String,
        errorType: String,
        authorId: String,
        md5: String,
        fileName: String,
        fileSize: Long
    ) {
        this.timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.conferenceID = conferenceId
        this.errorType = errorType
        this.authorID = authorId
        this.md5 = md5
        this.fileName = fileName
        // For example, 512L is stored as "512", the same string form the Message constructor reads
        // from filesize.
        this.fileSize = fileSize.toString()
    }

    /**
     * Each call mutates the same builder, so the calls must run in this order: attributes, then
     * rightAngleBracket, then children, then closeElement. Otherwise the XML is malformed.
     */
    override fun toXML(): CharSequence {
        val xmlBuilder = XmlStringBuilder(this)
        xmlBuilder.attribute("type", TYPE)
        xmlBuilder.attribute("subtype", SUB_TYPE)
        xmlBuilder.attribute("timestamp", this.timestamp.toString())
        xmlBuilder.rightAngleBracket()
        xmlBuilder.element("uid", uid)
        xmlBuilder.element("conference_id", conferenceID)
        xmlBuilder.element("error_type", errorType)
        xmlBuilder.element("author_id", authorID)
        xmlBuilder.element("hash", md5)
        xmlBuilder.element("file_name", fileName)
        xmlBuilder.element("filesize", fileSize)
        xmlBuilder.closeElement(this)
        return xmlBuilder.toString()
    }

    /**
     * This output leaves out error_type and uses the child names from and filename, so it cannot
     * be parsed back by the Message constructor.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
            .toString()
    }
}
