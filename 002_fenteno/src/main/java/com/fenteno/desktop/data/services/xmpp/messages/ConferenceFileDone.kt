/*
 * Models a conference "file done" notice as a Smack extension element carrying file identity,
 * size, author, optional preview data and an optional comment. The Message constructor reads
 * required children directly and optional ones with safe calls. The local constructor turns a null
 * preview value into "". Because of this, toXML can drop an optional child just by testing for
 * emptiness, and a missing preview child survives a parse-and-serialize round trip as still
 * missing. generateMessageTextBody writes a reduced element with the author, name, size and, if
 * present, the comment.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileDone: FentenoXmppExt {
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_done"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val fileID: String
    /**
     * This is the only optional field kept as null rather than "" when absent. It is null when
     * parsing finds no file_url child.
     */
    val fileUrl: String?
    val md5: String
    val authorID: String
    val fileName: String
    val fileSize: String
    val conferenceID: String
    val filePreview: String
    val filePreviewMD5: String
    val filePreviewHigh: String
    val previewSizes: String
    val comment: String?

    constructor(message: Message) {
        this.timestamp = System.currentTimeMillis()
        val cE = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // This replaces the clock value set just above with one derived from the message and its
        // extension.
        this.timestamp = message.timeMillis(cE)

        // getFirstElement returns null for an absent child, so calling .text directly makes each
        // of these required children throw when missing.
        this.uid = cE.getFirstElement("uid").text
        this.fileID = cE.getFirstElement("link").text
        // With no file_url child, the .text call throws and the catch turns that into null. Any
        // exception is swallowed here, not only a missing child.
        this.fileUrl = try {
            cE.getFirstElement("file_url").text
        } catch (e: Exception) {
            null
        }
        this.md5 = cE.getFirstElement("hash").text
        this.authorID = cE.getFirstElement("author_id").text
        this.fileName = cE.getFirstElement("file_name").text
        this.fileSize = cE.getFirstElement("filesize").text
        this.conferenceID = cE.getFirstElement("conference_id").text
        // The safe call maps an absent preview child to "". For example, with no preview_md5
        // element, filePreviewMD5 becomes "" and toXML later omits it.
        this.filePreview = cE.getFirstElement("preview_link")?.text ?: ""
        this.filePreviewMD5 = cE.getFirstElement("preview_md5")?.text ?: ""
        this.filePreviewHigh = cE.getFirstElement("preview_link_hi")?.text ?: ""
        this.previewSizes = cE.getFirstElement("preview_hi_sizes")?.text ?: ""
        this.comment = cE.getFirstElement("comment")?.text
    }

    constructor(
        messageId: String,
        fileId: String,
        fileUrl: String,
        md5: String,
        authorId: String,
        fileName: String,
        fileSize: Long,
        conferenceId: String,
        filePreview: String?,
        filePreviewMD5: String?,
        filePreviewHigh: String?,
        previewSizes: String?,
        comment: String?
    ) {
        this.timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.fileID = fileId
        this.fileUrl = fileUrl
        this.md5 = md5
        this.authorID = authorId
        this.fileName = fileName
        // The size arrives as a Long and is stored as text. For example, 2048L becomes "2048",
        // matching the string form the parser reads.
        this.fileSize = fileSize.toString()
        this.conferenceID = conferenceId
        // Storing "" instead of null keeps these fields non-null, and toXML's isNotEmpty checks
        // rely on that.
        this.filePreview = filePreview ?: ""
        this.filePreviewMD5 = filePreviewMD5 ?: ""
        this.filePreviewHigh = filePreviewHigh ?: ""
        this.previewSizes = previewSizes ?: ""
        this.comment = comment
    }

    override fun toXML(): CharSequence {
        val xmlBuilder = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("hash", md5)
            .element("link", fileID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .element("conference_id", conferenceID)
           // The optional children are appended to the same builder after the fixed chain. They
           // must come before closeElement, or they would land outside the element.
           if (fileUrl.isNotNullOrEmpty()) {
               xmlBuilder.element("file_url", fileUrl)
           }
        if (filePreview.isNotEmpty()) {
            xmlBuilder.element("preview_link", filePreview)
        }
        if (filePreviewMD5.isNotEmpty()) {
            xmlBuilder.element("preview_md5", filePreviewMD5)
        }

        if (filePreviewHigh.isNotEmpty()) {
            xmlBuilder.element("preview_link_hi", filePreviewHigh)
        }

        if (previewSizes.isNotEmpty()) {
            xmlBuilder.element("preview_hi_sizes", previewSizes)
        }

        if (!comment.isNullOrEmpty()) {
            xmlBuilder.element("comment", comment)
        }

        xmlBuilder.closeElement(this)
        return xmlBuilder.toString()
    }

    /**
     * The comment child is added only when the comment is neither null nor empty. The other three
     * children are always present.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)
            .apply {
                if (!comment.isNullOrEmpty()) {
                    element("comment", comment)
                }
            }
            .closeElement(this)
            .toString()
    }
}
