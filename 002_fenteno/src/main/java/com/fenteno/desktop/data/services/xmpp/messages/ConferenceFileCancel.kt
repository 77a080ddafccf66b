/*
 * Converts a cancelled conference file transfer between a received fenteno element and an outgoing
 * one. The Message constructor reads six children plus a derived timestamp. The other constructor
 * takes the same values directly, with fileSize passed as a Long. toXML writes the full element
 * with subtype file_cancel, while generateMessageTextBody writes a shorter body with only author,
 * file name and size.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileCancel : FentenoXmppExt {

    /**
     * Defaults to the creation time in milliseconds for locally built cancels, and the Message
     * constructor replaces it with the value timeMillis derives.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val conferenceID: String
    val authorID: String
    val md5: String
    val fileName: String
    val fileSize: String

    constructor(message: Message) {
        val customExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        timestamp = message.timeMillis(customExt)
        // Each of the six children is read from index 0, so the received element must contain uid,
        // conference_id, author_id, hash, file_name and filesize.
        uid = customExt.getElements("uid")[0].text
        conferenceID = customExt.getElements("conference_id")[0].text
        authorID = customExt.getElements("author_id")[0].text
        // The md5 field is carried on the wire under the element name hash, both here and in
        // toXML.
        md5 = customExt.getElements("hash")[0].text
        fileName = customExt.getElements("file_name")[0].text
        fileSize = customExt.getElements("filesize")[0].text
    }

    constructor(messageId: String, conferenceId: String, authorId: String, md5: String, fileName: String, fileSize: Long) {
        uid = messageId
        conferenceID = conferenceId
        authorID = authorId
        this.md5 = md5
        this.fileName = fileName
        // Kept as a decimal string so both outputs can write it unchanged; for example, 1048576L
        // becomes "1048576".
        this.fileSize = fileSize.toString()
    }

    override fun toXML(): CharSequence {
        val buf = XmlStringBuilder(this)
        buf.attribute("type", TYPE)
        buf.attribute("subtype", SUB_TYPE)
        buf.attribute("timestamp", timestamp.toString())
        buf.rightAngleBracket()
        buf.element("uid", uid)
        buf.element("conference_id", conferenceID)
        buf.element("author_id", authorID)
        buf.element("hash", md5)
        buf.element("file_name", fileName)
        buf.element("filesize", fileSize)
        buf.closeElement(this)
        return buf.toString()
    }

    /**
     * The file name is written as filename here but as file_name in toXML, so the Message
     * constructor cannot parse this body.
     */
    fun generateMessageTextBody(): String {
        val buf = XmlStringBuilder(this)
        buf.rightAngleBracket()
        buf.element("from", authorID)
        buf.element("filename", fileName)
        buf.element("filesize", fileSize)
        buf.closeElement(this)
        return buf.toString()
    }

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_cancel"
    }
}
