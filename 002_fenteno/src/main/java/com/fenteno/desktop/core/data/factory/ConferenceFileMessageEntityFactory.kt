/*
 * Builds a conference file message entity from a stored conference message, its file transfer, the
 * resolved author agent and context the caller supplies: linked message, pin type, mentions and
 * reactions. The file name, size, sender and comment are read from an XML payload rather than from
 * columns. The remaining fields are then copied or parsed from the data model.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.date.toDateTime
import com.gitlab.mvysny.konsumexml.Whitespace
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

import javax.inject.Inject

import org.joda.time.DateTime

class ConferenceFileMessageEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {

    fun createConferenceFileMessageEntity(
        conferenceMessage: ConferenceMessageDataModel,
        conferenceFileTransfer: ConferenceFileTransferEntity,
        xmppDomain: String,
        linkInfo: LinkedMessageInfo?,
        linkedMessage: IMessageEntity?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactionList: List<ReactionEntity>
    ): ConferenceFileMessageEntity {
        // These defaults remain when the XML lacks the matching element: empty strings, a size of
        // 0 and a null comment.
        var from = ""
        var fileName = ""
        var fileSizeInBytes = 0L
        var comment: String? = null
        val agent = agentRepository.getAgent(agentId = conferenceMessage.authorID)
        // readTime is parsed before building the entity because it also decides the status. A null
        // readTime stays null through the safe call.
        val readTime =
            conferenceMessage.readTime?.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // If the linked message is a MessageEntity with non-null text, that text is parsed.
        // Otherwise this message's own text is used, including when linkedMessage is null or some
        // other IMessageEntity type.
        val text = if (linkedMessage is MessageEntity) {
            linkedMessage.text
        } else {
            null
        } ?: conferenceMessage.text
        // The message text is XML describing the transferred file
        konsumeXml(xml = text).use { xml ->
            xml.child("fenteno") {
                children(anyName) {
                    // filesize must be an integer string, because toLong throws otherwise. The
                    // comment keeps its whitespace so that its line breaks survive.
                    when (localName) {
                        "filename" -> fileName = text()
                        "filesize" -> fileSizeInBytes = text().toLong()
                        "from" -> from = text()
                        "comment" -> comment = text(whitespace = Whitespace.preserve)
                        else -> skipContents()
                    }
                }
            }
        }
        // A non-null readTime forces IS_READ whatever the stored status says. Only when readTime
        // is null is the status string matched by constant name. The entity's text is the stored
        // message text, not the parsed comment.
        return ConferenceFileMessageEntity(
            messageID = conferenceMessage.messageID,
            authorID = conferenceMessage.authorID,
            messageType = ChatMessageType.getInstanceByValue(conferenceMessage.messageType),
            messageTime = conferenceMessage.messageTime.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            text = conferenceMessage.text,
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(conferenceMessage.status),
            state = MessageState.getInstanceByValue(conferenceMessage.state),
            readTime = readTime,
            lastUpdateTime = conferenceMessage.lastUpdateTime?.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            commentsCount = conferenceMessage.commentsCount,
            commentsUnread = conferenceMessage.commentsUnread,
            commentsLastReadTime = DateTime(conferenceMessage.commentsLastReadTime),
            authorAgent = agent,
            conferenceFileTransfer = conferenceFileTransfer,
            from = from,
            fileName = fileName,
            fileSizeInBytes = fileSizeInBytes,
            comment = comment,
            xmppDomain = xmppDomain,
            linkedMessageInfo = linkInfo,
            linkedMessage = linkedMessage,
            pinType = pinType,
            mentions = mentions,
            reactions = reactionList
        )
    }
}
