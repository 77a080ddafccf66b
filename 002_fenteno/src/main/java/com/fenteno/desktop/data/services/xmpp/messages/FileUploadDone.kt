package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.domain.entities.supportlines.BotMenuItem
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Xmpp stanza for fenteno file upload done, can be parsed Message or created manually and converted to Message and sent
 *
 */
class FileUploadDone: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String //message id
    val authorID: String //xmpp compatible userID which was uploaded the file
    val userID: String //xmpp compatible userID which should receive this upload notification (him or other participant of the chat)
    val supportLineID: String //xmpp compatible service_id
    val md5: String //md5 hash of a file
    val fileID: String //linkID for downloading file
    val fileUrl: String? //full qualified file url
    val fileName: String //file with extension without the full path
    val fileSize: String //filesize in bytes
    val filePreview: String? //linkID for downloading preview for this file
    val filePreviewMD5: String? //md5 hash of a preview
    val filePreviewHigh: String //linkID for downloading big preview for this file
    val previewSizes: String //big preview pic sizes as string
    var comment: String?
    val isFromBot: Boolean
    val botMenuData = ArrayList<List<BotMenuItem>>()

    constructor(message: Message) {
        // Throws if the message carries no "fenteno" extension in the "jabber:client" namespace,
        // so only call this for messages known to hold one.
        val bExtElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Timestamp taken from the message and its extension
        timestamp = message.timeMillis(bExtElement)
        // Required elements are read with [0], so a stanza missing any of them makes the
        // constructor throw rather than yield a partial object.
        uid = bExtElement.getElements("uid")[0].text
        authorID = bExtElement.getElements("author_id")[0].text
        userID = bExtElement.getElements("user_id")[0].text
        supportLineID = bExtElement.getElements("service_id")[0].text
        md5 = bExtElement.getElements("md5")[0].text
        fileID = bExtElement.getElements("link")[0].text
        // Optional: a missing file_url, or any other failure reading it, gives null instead of
        // failing the parse.
        fileUrl = try {bExtElement.getElements("file_url")[0].text}catch (e: Exception){null}
        fileName = bExtElement.getElements("file_name")[0].text
        fileSize = bExtElement.getElements("filesize")[0].text
        // Absent preview fields become null, while the high preview fields below become "" when
        // absent.
        filePreview = if(bExtElement.getElements("preview_link").isNotEmpty())bExtElement.getElements("preview_link")[0].text else null
        filePreviewMD5 = if(bExtElement.getElements("preview_md5").isNotEmpty()) bExtElement.getElements("preview_md5")[0].text else null
        filePreviewHigh = bExtElement.getFirstElement("preview_link_hi")?.text ?: ""
        previewSizes = bExtElement.getFirstElement("preview_hi_sizes")?.text ?: ""
        comment = bExtElement.getFirstElement("comment")?.text
        // Only the "bevent" attribute marks a bot message; the bot keyboard is read only when it
        // equals "bot".
        isFromBot = bExtElement.getAttributeValue("bevent") == "bot"

        if(isFromBot){
            // Each "row" becomes one list in botMenuData, in stanza order; a button with no "id"
            // gets a null value, but a button with no "text" fails the parse.
            bExtElement.getFirstElement("keyboard")?.let { keyboard ->
                keyboard.getElements("row")?.forEach { rowElement ->
                    rowElement as StandardExtensionElement
                    rowElement.getElements("button").map {
                        it as StandardExtensionElement
                        val value = it.getFirstElement("id")?.text
                        val text = it.getFirstElement("text").text

                        BotMenuItem(
                            id = value,
                            text = text
                        )
                    }.let {
                        botMenuData.add(it)
                    }
                }
            }

        } else {
            botMenuData.clear()
        }
    }

    /**
     * Builds an outgoing stanza: timestamp is the current time, isFromBot is false and botMenuData
     * stays empty.
     */
    constructor(
        messageId: String,
        authorId: String,
        userId: String,
        supportLineId: String,
        md5: String,
        fileId: String,
        fileUrl: String?,
        fileName: String,
        fileSize: Long,
        filePreview: String? = null,
        filePreviewMD5: String? = null,
        filePreviewHigh: String? = null,
        previewSizes: String? = null,
        comment: String? = null
    ) {
        timestamp = System.currentTimeMillis()
        uid = messageId
        authorID = authorId
        userID = userId
        supportLineID = supportLineId
        this.md5 = md5
        fileID = fileId
        this.fileUrl = fileUrl
        this.fileName = fileName
        // Size is kept as a decimal string, e.g. 1048576L becomes "1048576", to match the parsed
        // form.
        this.fileSize = fileSize.toString()
        this.filePreview = filePreview
        this.filePreviewMD5 = filePreviewMD5
        this.filePreviewHigh = filePreviewHigh ?: ""
        this.previewSizes = previewSizes ?: ""
        this.comment = comment
        isFromBot = false
    }


    /**
     * Writes the same element names the parsing constructor reads; the optional ones are left out
     * when null or empty, so they parse back as null or "".
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        xml.attribute("type", TYPE)
        xml.attribute("subtype", SUB_TYPE)
        xml.attribute("timestamp", timestamp.toString())
        xml.rightAngleBracket()
        xml.element("uid", uid)
        xml.element("author_id", authorID)
        xml.element("user_id", userID)
        xml.element("service_id", supportLineID)
        xml.element("md5", md5)
        xml.element("link", fileID)
        xml.element("file_name", fileName)
        xml.element("filesize", fileSize)
        if(fileUrl.isNotNullOrEmpty()) xml.element("file_url", fileUrl)
        // Only a null check here, so an empty preview link is still written as an empty element.
        if(filePreview != null) xml.element("preview_link", filePreview)
        if(filePreviewMD5 != null) xml.element("preview_md5", filePreviewMD5)
        if(filePreviewHigh.isNotNullOrEmpty()) xml.element("preview_link_hi", filePreviewHigh)
        if(previewSizes.isNotNullOrEmpty()) xml.element("preview_hi_sizes", previewSizes)
        if(comment.isNotNullOrEmpty()) xml.element("comment", comment)
        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Text body carries only sender, file name, size and, when non-empty, the comment.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this).rightAngleBracket()
            .element("from", authorID)
            .element("filename", fileName)
            .element("filesize", fileSize)


        if (!comment.isNullOrEmpty()) {
            xml.element("comment", comment)
        }

        xml.closeElement(this)
        return xml.toString()
    }

    /**
     * Keeps the row layout but drops the button ids, giving only the texts shown to the user.
     */
    fun getFormattedBotMenu() = arrayListOf<List<String>>().apply {
        botMenuData.forEach { line ->
            line.map { it.text }.let { add(it) }
        }
    }

    companion object {
        /**
         * Shared with FileUploadError; only SUB_TYPE tells a finished upload from an error.
         */
        const val TYPE = "upload"
        const val SUB_TYPE = "done"
    }
}
