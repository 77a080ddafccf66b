/*
 * Maps a stored peer-to-peer row to a P2PMessageEntity, adding the linked message, link info, pin
 * type, mentions and reactions that the caller has already resolved.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.IMessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Has no dependencies and keeps no state, so one instance can serve every call.
 */
class P2PMessageEntityFactory @Inject constructor() {

    fun createP2PMessageEntity(
        p2pMessageData: P2PMessageDataModel,
        linkedMessageEntity: IMessageEntity?,
        linkedMessageInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactions: List<ReactionEntity>
    ): P2PMessageEntity {
        // The read time is parsed only when present. A null string gives a null read time and
        // leaves the stored status in charge.
        val readTime = when (p2pMessageData.readTime != null) {
            true -> p2pMessageData.readTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        // The message time must parse: the !! throws NullPointerException if toDateTime returns
        // null. commentsLastReadTime goes straight to the Joda DateTime constructor.
        return P2PMessageEntity(
            id = p2pMessageData.messageID,
            type = ChatMessageType.Companion.getInstanceByValue(type = p2pMessageData.messageType),
            fromID = p2pMessageData.authorID,
            text = p2pMessageData.text,
            commentsCount = p2pMessageData.commentsCount,
            commentsUnread = p2pMessageData.commentsUnread,
            commentsLastReadTime = DateTime(p2pMessageData.commentsLastReadTime),
            time = p2pMessageData.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
            state = MessageState.Companion.getInstanceByValue(state = p2pMessageData.state),
            status = when (readTime != null) {
                // Example: a row whose read time parses becomes IS_READ even if its status column
                // names another state.
                true -> MessageStatus.IS_READ
                false -> MessageStatus.valueOf(p2pMessageData.status)
            },
            readTime = readTime,
            lastUpdateTime = when (p2pMessageData.lastUpdateTime != null) {
                // lastUpdateTime uses the same pattern and stays null when the row has none.
                true -> p2pMessageData.lastUpdateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                false -> null
            },
            recipientID = p2pMessageData.recipientID,
            linkedMessage = linkedMessageEntity,
            linkMessageInfo = linkedMessageInfo,
            pinType = pinType,
            mentions = mentions,
            reactions = reactions
        )
    }
}
