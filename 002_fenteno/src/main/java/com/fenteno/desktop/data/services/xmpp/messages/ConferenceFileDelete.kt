/*
 * Models a conference file-deletion notice as a Smack extension element, built either from a
 * received Message or from local values. Both constructors fill the same six string fields, and
 * the Message one also replaces the timestamp. toXML writes type, subtype and timestamp attributes
 * plus one child per field. generateMessageTextBody writes a shorter element with only the author,
 * file name and size.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileDelete: FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_delete"
    }

    /**
     * The default is the current epoch milliseconds divided by 1000, so whole seconds. Only the
     * Message constructor overwrites it, so locally built instances keep this value.
     */
    override var timestamp: Long = System.currentTimeMillis()/1000
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: String

    /**
     * Each field comes from the first child with the matching name. If a child is missing,
     * getElements returns an empty list and [0] throws, so construction fails rather than leaving
     * a field blank.
     */
    constructor(message: Message) {
        val cE = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = (cE.getElements("uid")[0] as StandardExtensionElement).text
        this.conferenceID = (cE.getElements("conference_id")[0] as StandardExtensionElement).text
        this.authorID = (cE.getElements("author_id")[0] as StandardExtensionElement).text
        this.md5 = (cE.getElements("hash")[0] as StandardExtensionElement).text
        this.fileName = (cE.getElements("file_name")[0] as StandardExtensionElement).text
        this.fileSize = (cE.getElements("filesize")[0] as StandardExtensionElement).text

        this.timestamp = message.timeMillis(cE)
    }

    constructor(
        messageID: String,
        conferenceID: String,
        md5: String,
        currentUserID: String,
        fileName: String,
        fileSize: String
    ) {
        this.uid = messageID
        this.conferenceID = conferenceID
        this.authorID = currentUserID
        this.md5 = md5
        this.fileName = fileName
        this.fileSize = fileSize
    }

    /**
     * The children are in a different order from the parse order, which does no harm because
     * parsing looks children up by name.
     */
    override fun toXML(): CharSequence {
        val xmlBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("hash", md5)
            .element("conference_id", conferenceID)
            .element("author_id", authorID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xmlBuilder.toString()
    }

    /**
     * The children here are named from and filename, not author_id and file_name, so the Message
     * constructor cannot parse this output.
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
