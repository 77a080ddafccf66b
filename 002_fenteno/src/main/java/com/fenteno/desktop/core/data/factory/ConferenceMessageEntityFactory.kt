/*
 * Maps a stored conference message row to a plain conference message entity without any repository
 * lookups. The linked message, its info, the pin type, mentions and reactions all come from the
 * caller. Time strings are parsed with a pattern that has a six-digit fraction and a zone offset,
 * and the read time feeds the status decision.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

class ConferenceMessageEntityFactory @Inject constructor() {

    fun createConferenceMessageEntity(
        conferenceMessage: ConferenceMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactions: List<ReactionEntity>
    ): ConferenceMessageEntity {
        // The safe call keeps readTime null when the row has none, and that null is what later
        // lets the stored status through.
        val readTime =
            conferenceMessage.readTime?.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // When readTime is present, the status is IS_READ even if the stored status text says
        // otherwise. When readTime is null, the stored status must match a MessageStatus constant
        // name. messageTime is asserted with !!, so a null result from parsing throws here and no
        // entity is built.
        return ConferenceMessageEntity(
            messageID = conferenceMessage.messageID,
            messageType = ChatMessageType.getInstanceByValue(conferenceMessage.messageType),
            authorID = conferenceMessage.authorID,
            text = conferenceMessage.text,
            commentsCount = conferenceMessage.commentsCount,
            commentsUnread = conferenceMessage.commentsUnread,
            commentsLastReadTime = DateTime(conferenceMessage.commentsLastReadTime),
            messageTime = conferenceMessage.messageTime.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            state = MessageState.getInstanceByValue(conferenceMessage.state),
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(conferenceMessage.status),
            readTime = readTime,
            lastUpdateTime = conferenceMessage.lastUpdateTime?.toDateTime(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            linkedMessage = linkedMessageEntity,
            linkedMessageInfo = linkedMessageInfo,
            conferenceID = conferenceMessage.conferenceID,
            pinType = pinType,
            mentions = mentions,
            reactions = reactions
        )
    }
}
