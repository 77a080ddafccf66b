/*
 * Builds a conference file message entity from a stored conference message row, a prepared file
 * transfer entity, and caller-supplied link, pin and domain values. The file's name, size, sender
 * and comment are not columns of the row. They are read from XML held in the message text and then
 * combined with the row's own fields. The author agent is fetched from the agent repository on
 * every call, and timestamps are parsed with a fixed microsecond pattern that includes a zone
 * offset.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.file.ConferenceFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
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
        pinType: MessagePinType
    ): ConferenceFileMessageEntity {
        // These defaults are kept when the matching XML element is absent: an empty sender and
        // name, a size of 0 and no comment.
        var from = ""
        var filename = ""
        var filesize: Long = 0
        var comment: String? = null
        val agent = agentRepository.getAgent(conferenceMessage.authorID)
        // This is null when the row has no read time or the string does not convert, and a
        // non-null result also decides the status below.
        val readTime = conferenceMessage.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // The file description XML is taken from this message's own text
        val text = conferenceMessage.text
        // The text must be XML with a "fenteno" root element, or parsing fails and no entity is
        // built.
        text.konsumeXml()
            .use { konsumer ->
                konsumer.child("fenteno") {
                    // Each child of the root is visited whatever its name, unknown ones are
                    // skipped so the reader moves past them, and a repeated element overwrites the
                    // earlier value.
                    children(anyName) {
                        // A filesize text that is not a whole number makes toLong throw, which
                        // fails the whole build; the comment keeps its whitespace as written,
                        // unlike the other fields.
                        when (localName) {
                            "filename" -> filename = text()
                            "filesize" -> filesize = text().toLong()
                            "from" -> from = text()
                            "comment" -> comment = text(Whitespace.preserve)
                            else -> skipContents()
                        }
                    }
                }
            }
        return ConferenceFileMessageEntity(
            messageID = conferenceMessage.messageID,
            authorID = conferenceMessage.authorID,
            messageType = ChatMessageType.getInstanceByValue(conferenceMessage.messageType),
            messageTime = conferenceMessage.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            text = conferenceMessage.text,
            status = when (readTime != null) {
                // A parsed read time overrides the stored status, so the message shows as read
                // even when its status column says otherwise.
                true -> MessageStatus.IS_READ
                false -> MessageStatus.valueOf(conferenceMessage.status)
            },
            state = MessageState.getInstanceByValue(conferenceMessage.state),
            readTime = readTime,
            lastUpdateTime = conferenceMessage.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            commentsCount = conferenceMessage.commentsCount,
            unreadComments = conferenceMessage.commentsUnread,
            commentsLastReadTime = DateTime(conferenceMessage.commentsLastReadTime),
            authorAgent = agent,
            fileTransfer = conferenceFileTransfer,
            xmppDomain = xmppDomain,
            from = from,
            fileName = filename,
            fileSizeInBytes = filesize,
            comment = comment,
            linkInfo = linkInfo,
            linkedMessage = linkedMessage,
            pinType = pinType,
        )
    }
}
