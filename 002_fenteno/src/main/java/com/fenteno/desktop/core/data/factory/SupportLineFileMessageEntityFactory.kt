/*
 * Turns a stored support line message whose text is an XML payload into a file message entity. The
 * sender, file name, file size and optional comment are read from the XML into local variables.
 * They are then combined with the message's stored fields, the file transfer, the forwarding, pin,
 * mention and reaction data, and two agent lookups.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.date.toDateTime
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject
import org.joda.time.DateTime

class SupportLineFileMessageEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {
    fun createSupportLineFileMessageEntity(
        supportLineMessage: SupportLineMessageDataModel,
        fileTransfer: SupportLineFileTransferEntity,
        linkInfo: LinkedMessageInfo?,
        linkedMessage: IMessageEntity?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactionList: List<ReactionEntity>
    ): SupportLineFileMessageEntity {
        // These defaults are kept when the matching XML child is missing: an empty sender and file
        // name, a size of 0 and no comment.
        var from: String = ""
        var fileName: String = ""
        var fileSize: Long = 0
        var comment: String? = null

        val readTime: DateTime? =
            supportLineMessage.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // When the linked message is a MessageEntity, its text is parsed instead of this message's
        // own text, so a forwarded file message takes its file details from the forwarded message,
        // and any other linked type falls back to the message's own text.
        val forwardedMessageEntity = linkedMessage as? MessageEntity
        val text = forwardedMessageEntity?.text ?: supportLineMessage.text
        // Expects a root element named fenteno. Only the from, filename, filesize and comment
        // children are read.
        text.konsumeXml()
            .use { dom ->
                val list = dom.child("fenteno") {
                    // Children are visited in document order, so a repeated element overwrites the
                    // value that was read before it.
                    children(anyName) {
                        when (localName) {
                            "from" -> from = text()
                            "filename" -> fileName = text()
                            "filesize" -> fileSize = text().toLong()
                            "comment" -> comment = text(Whitespace.preserve)
                            else -> skipContents()
                        }
                    }
                }
            }
        // The text field keeps this message's own raw text, even when the file details were parsed
        // from the forwarded message.
        return SupportLineFileMessageEntity(
            messageID = supportLineMessage.messageID,
            authorID = supportLineMessage.authorID,
            messageType = ChatMessageType.getInstanceByValue(supportLineMessage.messageType),
            messageTime = supportLineMessage.messageTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            )!!,
            text = supportLineMessage.text,
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(supportLineMessage.status),
            state = MessageState.getInstanceByValue(supportLineMessage.state),
            readTime = readTime,
            lastUpdateTime = supportLineMessage.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            commentsCount = supportLineMessage.commentsCount,
            comments_unread = supportLineMessage.commentsUnread,
            commentsLastReadTime = DateTime(supportLineMessage.commentsLastReadTime),
            from = from,
            fileName = fileName,
            fileSize = fileSize,
            comment = comment,
            authorEntity = agentRepository.getAgent(supportLineMessage.authorID),
            fileTransferEntity = fileTransfer,
            ownerAgentXmppDomain = agentRepository.getAgent(supportLineMessage.ownerUserID).xmppDomain,
            forwardedMessageInfo = linkInfo,
            forwardedMessageEntity = linkedMessage,
            pinType = pinType,
            ownerUserId = supportLineMessage.ownerUserID,
            supportLineID = supportLineMessage.supportLineID,
            mentions = mentions,
            reactionDataList = reactionList
        )
    }
}
