/*
 * Represents a message of type "conference" and subtype "file_done" that is read from, and written
 * to, the "fenteno" extension of a Smack Message. The Message constructor reads that extension's
 * child elements into fields. The other constructor fills the same fields from app values and
 * MentionEntity objects so the message can be sent. toXML writes the fields back under the same
 * element names and leaves out optional ones that are empty, so a parsed message with no preview
 * data also writes none. generateMessageTextBody builds a smaller XML fragment for a text body.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceFileDone: BaseMessageReplica {

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_done"
    }

    override fun getMessageType(): String {
        return TYPE
    }

    override fun getMessageSubType(): String {
        return SUB_TYPE
    }

    /**
     * The default is the creation time. The Message constructor replaces it with
     * message.timeMillis(fenteno), and the app-side constructor keeps the default.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val fileID: String
    val fileUrl: String?
    val md5: String
    val fileName: String
    val fileSize: String
    val conferenceID: String
    val filePreview: String
    val filePreviewMD5: String
    val filePreviewHigh: String
    val previewSizes: String
    val comment: String?

    constructor(message: Message) {

        // The stanza must carry the "fenteno" extension in the "jabber:client" namespace. If it
        // is absent, the cast throws and no object is built.
        val fenteno =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        parseXml(fenteno, message.body)

        timestamp = message.timeMillis(fenteno)

        // Smack's getFirstElement returns null for an absent child, so if uid, link, hash,
        // file_name, filesize or conference_id is missing, .text throws and construction fails.
        uid = fenteno.getFirstElement("uid").text

        fileID = fenteno.getFirstElement("link").text

        fileUrl = try {
            // When file_url is absent, the null dereference throws and the catch turns it into a
            // null fileUrl; any other exception here also gives null.
            fenteno.getFirstElement("file_url").text
        } catch (exception: Exception) {
            null
        } // Элемента file_url может не быть

        md5 = fenteno.getFirstElement("hash").text
        fileName = fenteno.getFirstElement("file_name").text
        fileSize = fenteno.getFirstElement("filesize").text
        conferenceID = fenteno.getFirstElement("conference_id").text

        // Absent preview elements become "" rather than null, and toXML treats "" as absent, so a
        // stanza without previews is written back without them.
        filePreview = fenteno.getFirstElement("preview_link")?.text ?: ""
        filePreviewMD5 = fenteno.getFirstElement("preview_md5")?.text ?: ""
        filePreviewHigh = fenteno.getFirstElement("preview_link_hi")?.text ?: ""
        previewSizes = fenteno.getFirstElement("preview_hi_sizes")?.text ?: ""

        // Stays null when the element is absent; toXML and generateMessageTextBody both skip a
        // null or empty comment.
        comment = fenteno.getFirstElement("comment")?.text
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
        comment: String?,
        mentions: List<MentionEntity>
    ) {

        uid = messageId
        fileID = fileId
        this.fileUrl = fileUrl
        this.md5 = md5
        this.authorId = authorId
        this.fileName = fileName
        // Stored as decimal text so both constructors hold the same form; for example, 1048576L
        // becomes "1048576" and is written as is to filesize.
        this.fileSize = fileSize.toString()
        conferenceID = conferenceId
        // Null previews are stored as "" to match the parsing constructor, so toXML only needs the
        // isNotEmpty checks.
        this.filePreview = filePreview ?: ""
        this.filePreviewMD5 = filePreviewMD5 ?: ""
        this.filePreviewHigh = filePreviewHigh ?: ""
        this.previewSizes = previewSizes ?: ""
        this.comment = comment

        // The enum constant name is lowercased (a constant USER gives "user"), a null targetId
        // becomes "", and coords pass through unchanged.
        this.mentions = mentions.map {
            XmppMention(
                type = it.type.name.lowercase(),
                targetId = it.targetId ?: "",
                coords = it.coords
            )
        }
    }

    override fun toXML(): CharSequence {

        // Child elements are appended to the builder from messageToXML, and closeElement(this)
        // then writes the end tag for this element's name, so the string is one complete element.
        val xml = super.messageToXML()

        xml.element("uid", uid)
            .element("hash", md5)
            .element("link", fileID)
            .element("file_name", fileName)
            .element("filesize", fileSize)
            .element("conference_id", conferenceID)

        // file_url is written only when fileUrl passes isNotNullOrEmpty; a parsed message without
        // the element keeps it out.
        if(fileUrl.isNotNullOrEmpty()){
            xml.element("file_url", fileUrl)
        }

        if(filePreview.isNotEmpty()) xml.element("preview_link", filePreview)
        if(filePreviewMD5.isNotEmpty()) xml.element("preview_md5", filePreviewMD5)
        if(filePreviewHigh.isNotEmpty()) xml.element("preview_link_hi", filePreviewHigh)
        if(previewSizes.isNotEmpty()) xml.element("preview_hi_sizes", previewSizes)

        if(!comment.isNullOrEmpty()){
            xml.element("comment", this.comment)
        }

        xml.closeElement(this)

        return xml.toString()
    }

    fun generateMessageTextBody(): String {

        // Writes the start tag for this element and closes it, then adds from, filename and
        // filesize; these tag names differ from toXML's file_name. With fileName "a.pdf", fileSize
        // "2048" and no comment, the output is that element holding <from>,
        // <filename>a.pdf</filename> and <filesize>2048</filesize>.
        val xml = XmlStringBuilder(this).rightAngleBracket()

        xml.element("from", authorId)
            .element("filename", fileName)
            .element("filesize", fileSize)

        if(!comment.isNullOrEmpty()){
            xml.element("comment", this.comment)
        }

        xml.closeElement(this)

        return xml.toString()
    }
}
