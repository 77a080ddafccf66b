/*
 * Parses an incoming upload/fileexpire message's fenteno extension into string fields and renders
 * a short XML body naming the sender, the file name and a zero size. Every field is read eagerly
 * in the property initialisers, so a missing extension or child element makes construction throw.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Parsed from an incoming message. The "fenteno" extension and all eight child elements are
 * required.
 */
class FileUploadExpire(message: Message) : FentenoXmppExt {
    /**
     * Must stay declared above the other properties: initialisers run top to bottom, and every
     * later field reads this element.
     */
    private val extensionElement: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = message.timeMillis(extensionElement)
    val uid: String = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    val authorID: String = (extensionElement.getElements("author_id")[0] as StandardExtensionElement).text
    val userID: String = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
    /**
     * The field and element names differ: this value comes from service_id.
     */
    val supportLineID: String = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
    /**
     * The expire message carries an md5 child, while the new-upload message carries the same value
     * as hash.
     */
    val md5: String = (extensionElement.getElements("md5")[0] as StandardExtensionElement).text
    val fileName: String = (extensionElement.getElements("file_name")[0] as StandardExtensionElement).text
    val filePubID: String = (extensionElement.getElements("file_pub_id")[0] as StandardExtensionElement).text
    val fileID: String = (extensionElement.getElements("file_id")[0] as StandardExtensionElement).text

    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "fileexpire"
    }

    fun generateMessageTextBody(): String {
        // Opens with this extension's element name and namespace. filesize is always written as 0,
        // since this message parses no size.
        val xml = XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", "0")
            .closeElement(this)
        return xml.toString()
    }
}
