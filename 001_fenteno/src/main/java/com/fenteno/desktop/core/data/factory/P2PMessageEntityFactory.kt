/*
 * Maps a stored P2PMessageDataModel row to a P2PMessageEntity, parsing its timestamps and enum
 * values. The caller looks up the linked message, its link info and the pin type, and they are
 * passed through unchanged.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

class P2PMessageEntityFactory @Inject constructor(
) {

    fun createP2PMessageEntity(
        p2pMessageData: P2PMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType
    ): P2PMessageEntity {
        // This is null when the row has no read time or when toDateTime returns null for it. In
        // either case the status below falls back to the stored value.
        val readingTime = p2pMessageData.readTime?.let {
            it.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            )
        }
        // messageTime is mandatory, and the !! turns a failed parse into a NullPointerException. A
        // readTime that parses gives IS_READ even if the stored status says otherwise. With no
        // readTime, the stored status string must name a MessageStatus constant exactly.
        return P2PMessageEntity(
            messageID = p2pMessageData.messageID,
            messageType = ChatMessageType.getInstanceByValue(p2pMessageData.messageType),
            authorID = p2pMessageData.authorID,
            text = p2pMessageData.text,
            commentsCount = p2pMessageData.commentsCount,
            unreadComments = p2pMessageData.commentsUnread,
            commentsLastReadTime = DateTime(p2pMessageData.commentsLastReadTime),
            messageTime = p2pMessageData.messageTime.toDateTime(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
            )!!,
            state = MessageState.getInstanceByValue(p2pMessageData.state),
            readTime = readingTime,
            status = if (readingTime != null) MessageStatus.IS_READ else MessageStatus.valueOf(p2pMessageData.status),
            lastUpdateTime = p2pMessageData.lastUpdateTime?.let {
                it.toDateTime(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                )
            },
            recipientID = p2pMessageData.recipientID,
            linkedMessageEntity = linkedMessageEntity,
            linkedMessageInfo = linkedMessageInfo,
            pinType = pinType
        )
    }
}
