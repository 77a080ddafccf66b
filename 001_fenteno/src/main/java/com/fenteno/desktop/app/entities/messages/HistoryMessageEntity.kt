/*
 * Models a message loaded from history. It passes the shared fields to MessageEntity and adds an
 * optional owner user ID. Group and system status are both worked out once from messageType. The
 * system set is the group set plus business-contact system types, so every group message here is
 * also a system message. The constructor takes state, readTime and status in a different order
 * than MessageEntity does, and forwards them in the base order.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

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
    val ownerUserId: String? = null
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
    /**
     * Example: a NOTIFICATION or REPORT message is a group message, but a business-contact system
     * type is not.
     */
    override val isGroupMessage: Boolean =
        (ChatMessageType.isSupportLineTextSystemMessage(messageType)) ||
                (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) ||
                (messageType == ChatMessageType.NOTIFICATION) ||
                (messageType == ChatMessageType.REPORT) ||
                ChatMessageType.isConferenceSystemMessage(messageType) ||
                (messageType == ChatMessageType.CALL_CONFERENCE_END)

    /**
     * The same checks as isGroupMessage plus the business-contact check; a business-contact system
     * message is therefore a system message without being a group message.
     */
    override val isSystemMessage: Boolean =
        (ChatMessageType.isSupportLineTextSystemMessage(messageType)) ||
                (ChatMessageType.isSupportLineQualitySystemMessage(messageType)) ||
                (messageType == ChatMessageType.NOTIFICATION) ||
                (messageType == ChatMessageType.REPORT) ||
                ChatMessageType.isConferenceSystemMessage(messageType) ||
                (messageType == ChatMessageType.CALL_CONFERENCE_END) ||
                ChatMessageType.isBusinessContactSystemMessage(messageType)

    /**
     * History messages carry no link or pin data, so these values are fixed.
     */
    override val linkInfo: LinkedMessageInfo? = null
    override val linkedMessage: IMessageEntity? = null
    override val pinType: MessagePinType = MessagePinType.NONE
}
