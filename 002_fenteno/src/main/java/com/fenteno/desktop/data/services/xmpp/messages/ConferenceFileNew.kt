/*
 * Models a conference notice that a new file was shared, either parsed from a received message or
 * built locally for sending. toXML writes the same six child tags that the Message constructor
 * reads back, so an outgoing instance round-trips through parsing. generateMessageTextBody renders
 * a shorter body of author, name and size. Every field is fixed after construction except
 * timestamp.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileNew : FentenoXmppExt {

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_new"
    }

    /**
     * The local constructor does not assign this, so a locally built notice keeps its creation
     * time. The Message constructor replaces it with the time read through timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid : String
    val conferenceID : String
    val authorID: String
    val md5: String
    val fileName : String
    val fileSize: String


    /**
     * Throws if the fenteno extension or any required child is missing.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(ext)

        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        conferenceID = (ext.getElements("conference_id")[0] as StandardExtensionElement).text
        authorID = (ext.getElements("author_id")[0] as StandardExtensionElement).text
        md5 = (ext.getElements("hash")[0] as StandardExtensionElement).text
        fileName = (ext.getElements("file_name")[0] as StandardExtensionElement).text
        // Stored as raw text, under the same filesize tag that toXML writes.
        fileSize = (ext.getElements("filesize")[0] as StandardExtensionElement).text


    }


    constructor(messageId: String,  conferenceId: String, authorId: String, md5: String, fileName: String, fileSize: Long) {
        uid = messageId
        conferenceID = conferenceId
        authorID = authorId
        this.md5 = md5
        this.fileName = fileName
        // The size is converted to decimal text, so 1048576 becomes "1048576". Both constructors
        // then hold the size in the same string form.
        this.fileSize = fileSize.toString()
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)

        // Attributes must be added before rightAngleBracket, which closes the opening tag.
        xml.attribute("type", TYPE)
        xml.attribute("subtype", SUB_TYPE)
        xml.attribute("timestamp", timestamp.toString())

        xml.rightAngleBracket()
        xml.element("uid", uid)
        xml.element("conference_id", conferenceID)
        xml.element("author_id", authorID)
        xml.element("hash", md5)
        xml.element("file_name", fileName)
        xml.element("filesize", fileSize)
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Unlike toXML, this body has no attributes and renames the tags to from, filename and
     * filesize.
     */
    fun generateMessageTextBody() : String {

        val xml = XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", authorID)
                .element("filename", fileName)
                .element("filesize", fileSize)
                .closeElement(this)
        return xml.toString()
    }

}
