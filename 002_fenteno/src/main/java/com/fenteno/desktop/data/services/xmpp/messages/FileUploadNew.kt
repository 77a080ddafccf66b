/*
 * Represents an upload/new message, built either by parsing an incoming fenteno extension or from
 * explicit values for sending. Both paths fill the same fields. toXML writes them under the
 * element names that the parsing constructor reads, and generateMessageTextBody renders a shorter
 * from/filename/filesize body. nns_id and treatment_id are optional; every other child is
 * required.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadNew : FentenoXmppExt {
    /**
     * Send-time default in milliseconds, which the parsing constructor overwrites via timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val authorID: String
    val nssID: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileName: String
    val fileSize: String
    /**
     * Null when the message has no treatment_id, and then omitted from toXML.
     */
    val treatmentID: String?

    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "new"
    }

    constructor(message: Message) : super() {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extensionElement)
        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        authorID = (extensionElement.getElements("author_id")[0] as StandardExtensionElement).text
        // A missing nns_id surfaces as an IndexOutOfBoundsException from [0] and falls back to the
        // fixed all-zero UUID string. Any other missing child still throws.
        nssID = try {
            (extensionElement.getElements("nns_id")[0] as StandardExtensionElement).text
        } catch (e: IndexOutOfBoundsException) {
            "00000000-0000-0000-0000-000000000000"
        }
        userID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        // Stored as md5 but carried in the hash element.
        md5 = (extensionElement.getElements("hash")[0] as StandardExtensionElement).text
        fileName = (extensionElement.getElements("file_name")[0] as StandardExtensionElement).text
        fileSize = (extensionElement.getElements("filesize")[0] as StandardExtensionElement).text
        val treatments = extensionElement.getElements("treatment_id")
        treatmentID = if (treatments.size > 0) (treatments[0] as StandardExtensionElement).text else null
    }

    constructor(
        messageId: String,
        authorId: String,
        nssId: String?,
        userId: String,
        supportLineId: String,
        md5: String,
        fileName: String,
        fileSize: Long,
        treatmentId: String? = null
    ) : super() {
        this.uid = messageId
        this.authorID = authorId
        // A null nssId gets the same all-zero UUID fallback as the parsing path, so toXML always
        // has an nns_id value to write.
        this.nssID = nssId ?: "00000000-0000-0000-0000-000000000000"
        this.userID = userId
        this.supportLineID = supportLineId
        this.md5 = md5
        this.fileName = fileName
        // Kept as text so that both constructors store the same form, e.g. 2048L becomes "2048".
        this.fileSize = fileSize.toString()
        this.treatmentID = treatmentId
    }

    /**
     * Type, subtype and timestamp go on the opening tag as attributes before rightAngleBracket
     * closes it, and the children follow in a fixed order.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        xml.attribute("type", TYPE)
        xml.attribute("subtype", SUB_TYPE)
        xml.attribute("timestamp", timestamp.toString())
        xml.rightAngleBracket()
        xml.element("uid", uid)
        xml.element("author_id", authorID)
        xml.element("nns_id", nssID)
        xml.element("user_id", userID)
        xml.element("service_id", supportLineID)
        xml.element("hash", md5)
        xml.element("file_name", fileName)
        xml.element("filesize", fileSize)
        treatmentID?.let { xml.element("treatment_id", it) }
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Unlike the expire variant, this body carries the real filesize text.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .closeElement(this)
        return xml.toString()
    }
}
