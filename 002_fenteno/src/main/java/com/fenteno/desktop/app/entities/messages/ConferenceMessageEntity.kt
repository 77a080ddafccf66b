/*
 * Represents a message posted in a conference, adding the conference id and carrying the pin type,
 * mentions and linked message handed in by the caller. The group and system flags are computed
 * once, at construction, from the message type. The overrides then return those stored values, so
 * later reads never recompute them.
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
 * linkedMessageEntity and linkedMessageInfo are plain constructor parameters, so they are
 * reachable afterwards only through the linkedMessage and linkInfo overrides.
 */
class ConferenceMessageEntity(
        messageID : String,
        authorID : String,
        messageType: ChatMessageType,
        messageTime : DateTime,
        text : String,
        status : MessageStatus,
        state : MessageState,
        readTime : DateTime?,
        lastUpdateTime : DateTime?,
        commentsCount : Int,
        unreadComments: Int,
        commentsLastReadTime : DateTime,
        linkedMessageEntity : IMessageEntity?,
        linkedMessageInfo : LinkedMessageInfo?,
        val conferenceID : String,
        override val pinType: MessagePinType,
        override val mentions: List<MentionInfo>,
        reactionList: List<ReactionEntity>
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state, readTime, lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime, reactionList) {
    /**
     * Every conference message counts as a group message, whatever its type.
     */
    private val isGroupMessage = true
    /**
     * A CALL_CONFERENCE_END message is treated as a system message even if
     * isConferenceSystemMessage returns false for it.
     */
    private val isSystemMessage = ChatMessageType.isConferenceSystemMessage(messageType) || messageType == ChatMessageType.CALL_CONFERENCE_END

    override val linkInfo: LinkedMessageInfo? = linkedMessageInfo
    override val linkedMessage: IMessageEntity? = linkedMessageEntity

    override fun isGroupMessage(): Boolean {
        return isGroupMessage
    }

    override fun isSystemMessage(): Boolean {
        return isSystemMessage
    }
}
