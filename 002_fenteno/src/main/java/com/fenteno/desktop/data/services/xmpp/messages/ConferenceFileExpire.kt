/*
 * Parses a conference file-expiry notice from a received Smack message into typed fields, and
 * renders a short XML text body from those fields. Every value is copied out of the fenteno child
 * of the message during construction. generateMessageTextBody only reads the stored fields.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Built only from a received message. All fields are read in initialisers, so construction throws
 * if the fenteno extension or any listed child is absent.
 */
class ConferenceFileExpire(message: Message) : FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_expire"
    }

    /**
     * Declared first because Kotlin runs property initialisers in declaration order, and every
     * field below reads from this one.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = message.timeMillis(extensionElement)
    /**
     * Each field takes the text of the first child with the given tag, and any later duplicates
     * are ignored. md5 is filled from the hash tag.
     */
    val uid: String = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    val conferenceID: String = (extensionElement.getElements("conference_id")[0] as StandardExtensionElement).text
    val authorID: String = (extensionElement.getElements("author_id")[0] as StandardExtensionElement).text
    val md5: String = (extensionElement.getElements("hash")[0] as StandardExtensionElement).text
    val fileName: String = (extensionElement.getElements("file_name")[0] as StandardExtensionElement).text
    val filePubID: String = (extensionElement.getElements("file_pub_id")[0] as StandardExtensionElement).text
    val fileID: String = (extensionElement.getElements("file_id")[0] as StandardExtensionElement).text


    fun generateMessageTextBody(): String {

        // The body carries the author id, the file name and a fixed filesize of "0", because this
        // notice reads no size. The type, subtype and timestamp attributes are not written.
        val xml =
            XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", this.authorID)
                .element("filename", this.fileName)
                .element("filesize", "0")
                .closeElement(this)

        return xml.toString()
    }


}
