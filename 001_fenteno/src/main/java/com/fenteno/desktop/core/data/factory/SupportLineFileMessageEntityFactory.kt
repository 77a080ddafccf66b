/*
 * Builds a SupportLineFileMessageEntity from a stored support line message whose text is an XML
 * document describing a file. createSupportLineFileMessageEntity parses that XML into sender, file
 * name, size and comment. It converts the stored time strings and status codes and combines the
 * result with the caller's file transfer, link data and pin type.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.date.toDateTime
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.gitlab.mvysny.konsumexml.Whitespace
import org.joda.time.DateTime
import javax.inject.Inject

class SupportLineFileMessageEntityFactory
@Inject
constructor(
    private val agentRepository: IAgentRepository
) {
    // The caller supplies the file transfer, the optional link info and linked message, and an
    // already resolved pin type. This method only passes them through.
    fun createSupportLineFileMessageEntity(
        supportLineMessage: SupportLineMessageDataModel,
        fileTransfer: SupportLineFileTransferEntity,
        linkInfo: LinkedMessageInfo?,
        linkedMessage: IMessageEntity?,
		pinType: MessagePinType
    ) : SupportLineFileMessageEntity {

        // These are the values kept when the XML lacks the matching element: empty from and
        // filename, size 0 and a null comment.
        var from = ""
        var filename = ""
        var fileSize = 0L
        var comment: String? = null

        // Parsed before the entity is built because it decides the status below. A null readTime
        // stays null.
        val readTime = supportLineMessage.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

        // File attributes are carried in the XML body of the message
        val messageText = supportLineMessage.text
        // This message's own text is parsed, never the text of a linked message. The
        // entity's text field still gets the message's own text.
        messageText.konsumeXml().use {
            // The root element must be named fenteno or parsing fails. Each direct child under it
            // is then read by its local name.
            it.child("fenteno") {
                children(anyName) {
                    // Unknown children are skipped, so extra elements do not break parsing. The
                    // filesize text must be a whole number: 2048 gives 2048 bytes, while text such
                    // as 2 KB makes toLong throw. Only comment preserves whitespace; the other
                    // texts use the default handling.
                    when (localName) {
                        "from" -> from = text()
                        "filename" -> filename = text()
                        "filesize" -> fileSize = text().toLong()
                        "comment" -> comment = text(Whitespace.preserve)
                        else -> skipContents()
                    }
                }
            }
        }

        // A non-null readTime forces IS_READ. Otherwise status must name a MessageStatus constant,
        // or valueOf throws. messageTime uses !!, so a null parse result throws. Two agent lookups are
        // made: the author, and the owner for xmppDomain.
        val message = SupportLineFileMessageEntity(
            messageID = supportLineMessage.messageID,
            authorID = supportLineMessage.authorID,
            messageType = ChatMessageType.getInstanceByValue(supportLineMessage.messageType),
            messageTime = supportLineMessage.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            text = supportLineMessage.text,
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(supportLineMessage.status),
            state = MessageState.getInstanceByValue(supportLineMessage.state),
            readTime = readTime,
            lastUpdateTime = supportLineMessage.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            commentsCount = supportLineMessage.commentsCount,
            unreadComments = supportLineMessage.commentsUnread,
            commentsLastReadTime = DateTime(supportLineMessage.commentsLastReadTime),
            fileTransfer = fileTransfer,
            authorAgent = agentRepository.getAgent(supportLineMessage.authorID),
            from = from,
            fileName = filename,
            fileSizeInBytes = fileSize,
            comment = comment,
            xmppDomain = agentRepository.getAgent(supportLineMessage.ownerUserID).xmppDomain,
            linkInfo = linkInfo,
            linkedMessage = linkedMessage,
            pinType = pinType,
            ownerUserId = supportLineMessage.ownerUserID,
            supportLineId = supportLineMessage.supportLineID
        )

        // Returned as built, with no further changes after construction.
        return message
    }
}
