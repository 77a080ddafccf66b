/*
 * Turns a stored SupportLineMessageDataModel into a SupportLineMessageEntity, attaching the linked
 * message, link info and pin type that the caller resolved beforehand. Three timestamps are parsed
 * from strings with the same pattern, while commentsLastReadTime is passed straight to Joda's
 * DateTime constructor. The read time is parsed first because it also decides the status.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime
import javax.inject.Inject

class SupportLineMessageEntityFactory @Inject constructor() {

    fun createSupportLineMessageEntity(
        supportLineMessage: SupportLineMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType
    ) =
        with( supportLineMessage) {
            // This local shadows the model's string field of the same name. It is null when the
            // model has no read time.
            val readTime = readTime?.toDateTime(Formats.readTime)

            // Any read time forces MessageStatus.IS_READ, whatever status is stored. Otherwise the
            // stored status must match a MessageStatus constant name exactly, because valueOf
            // throws IllegalArgumentException on any other string. messageTime must also parse to
            // a non-null value, or the !! throws.
            SupportLineMessageEntity(
            messageID = messageID,
            authorID = authorID,
            messageType = ChatMessageType.getInstanceByValue(messageType),
            text = text,
            commentsCount = commentsCount,
            unreadComments = commentsUnread,
            commentsLastReadTime = DateTime(commentsLastReadTime),
            messageTime = messageTime.toDateTime(Formats.messageTime)!!,
            state = MessageState.getInstanceByValue(state),
            status = if (readTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(status),
            readTime = readTime,
            lastUpdateTime = lastUpdateTime?.toDateTime(Formats.lastUpdateTime),
            linkedMessageEntity = linkedMessageEntity,
            linkedMessageInfo = linkedMessageInfo,
            ownerUserID = ownerUserID,
            supportLineID = supportLineID,
            subscriptionID = subscriptionID,
            pinType = pinType
        )
    }

    private object Formats {
        const val readTime = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        const val messageTime = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        const val lastUpdateTime = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
    }
}
