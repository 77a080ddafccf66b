/*
 * Represents a message loaded from history, where the chat kind is not passed in, so the init
 * block infers the group and system flags from the message type alone. It never carries links,
 * pins or mentions: those overrides are fixed to null, NONE and an empty list, whatever the input.
 * ownerUserId is optional and defaults to null.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import org.joda.time.DateTime

/**
 * The parameter order differs from the other subclasses: state and readTime come before status
 * here, but they are still passed to the superclass in its own order.
 */
class HistoryMessageEntity(
        messageID: String,
        authorID: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        text: String,
        state: MessageState,
        readTime: DateTime?,
        status: MessageStatus,
        lastUpdateTime: DateTime?,
        commentsCount: Int,
        unreadComments: Int,
        commentsLastReadTime: DateTime,
        val ownerUserId: String? = null,
        reactionList: List<ReactionEntity>
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state, readTime, lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime,reactionList) {
    /**
     * Both flags are assigned once, in the init block below, instead of at their declaration.
     */
    private val isGroupMessage: Boolean
    private val isSystemMessage: Boolean

    override val linkInfo: LinkedMessageInfo? = null
    override val linkedMessage: IMessageEntity? = null
    override val pinType: MessagePinType = MessagePinType.NONE
    override val mentions: List<MentionInfo> = emptyList()

    override fun isGroupMessage(): Boolean {
        return isGroupMessage
    }

    override fun isSystemMessage(): Boolean {
        return isSystemMessage
    }

    init {
        // The group flag is true for support-line text and quality system types, NOTIFICATION,
        // REPORT, conference system types and CALL_CONFERENCE_END; any other type yields false.
        isGroupMessage = ChatMessageType.isSupportLineTextSystemMessage(messageType) ||
                ChatMessageType.isSupportLineQualitySystemMessage(messageType) ||
                messageType == ChatMessageType.NOTIFICATION ||
                messageType == ChatMessageType.REPORT ||
                ChatMessageType.isConferenceSystemMessage(messageType) ||
                messageType == ChatMessageType.CALL_CONFERENCE_END

        // This uses the same list as the group flag plus the business-contact system types, so a
        // business-contact system message is a system message but not a group message, which
        // matches how P2PMessageEntity classifies it.
        isSystemMessage = ChatMessageType.isSupportLineTextSystemMessage(messageType) ||
                ChatMessageType.isSupportLineQualitySystemMessage(messageType) ||
                messageType == ChatMessageType.NOTIFICATION ||
                messageType == ChatMessageType.REPORT ||
                ChatMessageType.isConferenceSystemMessage(messageType) ||
                messageType == ChatMessageType.CALL_CONFERENCE_END ||
                ChatMessageType.isBusinessContactSystemMessage(messageType)
    }
}
