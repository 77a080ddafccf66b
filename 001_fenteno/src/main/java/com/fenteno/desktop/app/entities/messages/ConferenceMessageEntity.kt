/*
 * Builds a message that belongs to a conference. It passes the shared fields unchanged to
 * MessageEntity and adds the conference ID, a pin type and an optional linked message. It always
 * reports itself as a group message. It counts as a system message only for conference system
 * types and for the end of a conference call.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

class ConferenceMessageEntity(
    messageID: String,
    authorID: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    text: String,
    status: MessageStatus,
    state: MessageState,
    readTime: DateTime?,
    lastUpdateTime: DateTime?,
    commentsCount: Int,
    unreadComments: Int,
    commentsLastReadTime: DateTime,
    linkedMessageEntity: IMessageEntity?,
    linkedMessageInfo: LinkedMessageInfo?,
    val conferenceID: String,
    override val pinType: MessagePinType
) : MessageEntity(
    messageID,
    authorID,
    messageType,
    messageTime,
    text,
    status,
    state,
    readTime,
    lastUpdateTime,
    commentsCount,
    unreadComments,
    commentsLastReadTime
) {
    override val isGroupMessage: Boolean
        get() = true
    /**
     * Worked out once at construction from messageType. isGroupMessage, by contrast, is a getter
     * with a fixed value.
     */
    override val isSystemMessage: Boolean =
        ChatMessageType.isConferenceSystemMessage(messageType) ||
                (messageType == ChatMessageType.CALL_CONFERENCE_END)
    /**
     * Both link values are stored as given, and either one may be null on its own.
     */
    override val linkInfo = linkedMessageInfo
    override val linkedMessage: IMessageEntity? = linkedMessageEntity
}
