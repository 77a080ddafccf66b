/*
 * Represents a message of type "upload" and subtype "done" that carries a user id and a service
 * id, read from and written to the "fenteno" extension of a Smack Message. The Message constructor
 * parses required elements, optional preview and comment fields and, when the extension's bevent
 * attribute is "bot", a keyboard of button rows into botMenuData. The app-side constructor fills
 * the same file fields for sending and always sets isFromBot to false. toXML writes the file
 * fields back, generateMessageTextBody builds a short XML text body, and getFormattedBotMenu turns
 * the parsed keyboard into rows of button labels.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.supportlines.BotMenuItem
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class FileUploadDone: BaseMessageReplica {

    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "done"
    }

    val uid: String
    val userID: String
    val supportLineID: String
    val md5: String
    val fileID: String
    val fileUrl: String?
    val fileName: String
    val fileSize: String
    val filePreview: String?
    val filePreviewMD5: String?
    val filePreviewHigh: String
    val previewSizes: String
    var comment: String?

    val isFromBot: Boolean

    /**
     * Holds one list per keyboard row, in stanza order. Only the Message constructor adds to it,
     * so it is empty for messages built by the other constructor.
     */
    val botMenuData: ArrayList<List<BotMenuItem>> = ArrayList()

    override fun getMessageType(): String {
        return TYPE
    }

    override fun getMessageSubType(): String {
        return SUB_TYPE
    }

    /**
     * Defaults to creation time; only the Message constructor overwrites it, with
     * message.timeMillis(fenteno).
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {

        val fenteno =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        parseXml(fenteno, message.body)

        timestamp = message.timeMillis(fenteno)

        // Required elements are read as the first getElements match, so a missing one throws an
        // index exception and construction fails.
        uid = fenteno.getElements("uid")[0].text
        userID = fenteno.getElements("user_id")[0].text
        supportLineID = fenteno.getElements("service_id")[0].text

        md5 = fenteno.getElements("md5")[0].text

        fileID = fenteno.getElements("link")[0].text
        // When file_url is absent, the [0] index throws and the catch maps that to null.
        fileUrl = try {
            fenteno.getElements("file_url")[0].text
        } catch (exception: Exception) {
            null
        } // Элемента file_url может не быть

        fileName = fenteno.getElements("file_name")[0].text
        fileSize = fenteno.getElements("filesize")[0].text

        // preview_link and preview_md5 stay null when absent, while preview_link_hi and
        // preview_hi_sizes default to "". toXML depends on this: it writes the first two whenever
        // they are non-null, even if empty.
        val previewLinks = fenteno.getElements("preview_link")
        filePreview = if (previewLinks.size > 0) previewLinks[0].text else null

        val previewMd5s = fenteno.getElements("preview_md5")
        filePreviewMD5 = if (previewMd5s.size > 0) previewMd5s[0].text else null

        filePreviewHigh = fenteno.getFirstElement("preview_link_hi")?.text ?: ""
        previewSizes = fenteno.getFirstElement("preview_hi_sizes")?.text ?: ""

        comment = fenteno.getFirstElement("comment")?.text

        // Only the exact value "bot" counts; a missing attribute gives null, which compares false.
        isFromBot = fenteno.getAttributeValue("bevent") == "bot"

        if (isFromBot) {

            // Each row element becomes one BotMenuItem list in document order. A missing button id
            // becomes null, but the button's text element is dereferenced without a check. With no
            // keyboard element the let block is skipped and botMenuData stays empty.
            fenteno.getFirstElement("keyboard")?.getElements("row")?.let {
                for (row in it) {
                    val rowData = ArrayList<BotMenuItem>()
                    row.getElements("button").map { button ->
                        rowData.add(
                            BotMenuItem(
                                button.getFirstElement("id")?.text,
                                button.getFirstElement("text").text
                            )
                        )
                    }
                    botMenuData.add(rowData)
                }
            }
        } else {
            botMenuData.clear()
        }
    }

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
        comment: String? = null,
        mentions: List<MentionEntity>
    ) {

        uid = messageId
        this.authorId = authorId
        userID = userId
        supportLineID = supportLineId
        this.md5 = md5
        fileID = fileId
        this.fileUrl = fileUrl
        this.fileName = fileName
        this.fileSize = fileSize.toString()
        // filePreview and filePreviewMD5 keep null so that toXML omits them; the high-resolution
        // link and sizes become "" instead.
        this.filePreview = filePreview
        this.filePreviewMD5 = filePreviewMD5
        this.filePreviewHigh = filePreviewHigh ?: ""
        this.previewSizes = previewSizes ?: ""
        this.comment = comment

        // No keyboard is built here, so getFormattedBotMenu returns an empty list for messages
        // made this way.
        isFromBot = false

        // Same mapping as the conference message: the type is the lowercased enum name, and a null
        // targetId becomes "".
        this.mentions = mentions.map {
            XmppMention(
                type = it.type.name.lowercase(),
                targetId = it.targetId ?: "",
                coords = it.coords
            )
        }
    }

    override fun toXML(): CharSequence {

        // The elements added here include no keyboard, so a parsed bot menu is not written back by
        // this method.
        val xml = super.messageToXML()

        xml.element("uid", uid)
        xml.element("user_id", userID)
        xml.element("service_id", supportLineID)
        xml.element("md5", md5)
        xml.element("link", fileID)
        xml.element("file_name", fileName)
        xml.element("filesize", fileSize)
        if(fileUrl.isNotNullOrEmpty()){
            xml.element("file_url", fileUrl)
        }
        // Only null is checked here, so a non-null empty preview link is still written as an empty
        // element.
        if (filePreview != null) {
            xml.element("preview_link", filePreview)
        }
        if (filePreviewMD5 != null) {
            xml.element("preview_md5", filePreviewMD5)
        }
        if (filePreviewHigh.isNotNullOrEmpty()) {
            xml.element("preview_link_hi", filePreviewHigh)
        }
        if (previewSizes.isNotNullOrEmpty()) {
            xml.element("preview_hi_sizes", previewSizes)
        }
        if(comment.isNotNullOrEmpty()){
            xml.element("comment", this.comment)
        }

        xml.closeElement(this)

        return xml.toString()

    }

    fun generateMessageTextBody(): String {

        // Has the same shape as the conference version: from, filename, filesize and an optional
        // comment, wrapped in this element's own tags.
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

    /**
     * Keeps the row shape and drops the button ids. For example, rows [(id "1", "Yes"), (id "2",
     * "No")] and [(null, "Help")] give [["Yes", "No"], ["Help"]]. Each call builds new lists, so
     * changing the result leaves botMenuData unchanged.
     */
    fun getFormattedBotMenu(): ArrayList<List<String>> {

        val botMenu = ArrayList<List<String>>()

        for (line in botMenuData) {

            val menuItems = ArrayList<String>()

            for (item in line) {
                menuItems.add(item.text)
            }

            botMenu.add(menuItems)
        }

        return botMenu
    }
}
