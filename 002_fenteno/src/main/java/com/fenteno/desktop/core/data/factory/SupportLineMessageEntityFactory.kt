/*
 * Maps a stored support line message to a plain support line message entity without parsing its
 * text. Unlike the file message factory, it needs no repositories: the caller supplies the linked
 * message, pin type, mentions and reactions already resolved. Only the dates, enums and status are
 * derived here, and every other field is copied as it is.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject
import org.joda.time.DateTime

class SupportLineMessageEntityFactory @Inject constructor(
) {
    fun createSupportLineMessageEntity(
        supportLineMessage: SupportLineMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactions: List<ReactionEntity>
    ): SupportLineMessageEntity {

        // Read time is optional, and a null stored value stays null instead of being parsed.
        val readTime: DateTime? =
            supportLineMessage.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

        return SupportLineMessageEntity(
            messageID = supportLineMessage.messageID,
            messageType = ChatMessageType.getInstanceByValue(supportLineMessage.messageType),
            authorID = supportLineMessage.authorID,
            text = supportLineMessage.text,
            commentsCount = supportLineMessage.commentsCount,
            commentsUnread = supportLineMessage.commentsUnread,
            commentsLastReadTime =  DateTime(supportLineMessage.commentsLastReadTime),
            messageTime = supportLineMessage.messageTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            )!!,
            state = MessageState.getInstanceByValue(supportLineMessage.state),
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(
                supportLineMessage.status
            ),
            readTime = readTime,
            lastUpdateTime = supportLineMessage.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            forwardedMessageEntity = linkedMessageEntity,
            forwardedMessageInfo = linkedMessageInfo,
            supportLineID = supportLineMessage.supportLineID,
            ownerUserId = supportLineMessage.ownerUserID,
            subscriptionId = supportLineMessage.subscriptionID,
            pinType = pinType,
            mentions = mentions,
            reactionDataList = reactions
        )
    }
}
