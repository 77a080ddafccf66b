/*
 * Holds the fields common to every message and leaves group, system, link and pin details to
 * subclasses such as conference and history messages. Messages sort newest first, and messageID
 * breaks ties.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import org.joda.time.DateTime

abstract class MessageEntity(
    val messageID: String,
    val authorID: String,
    val messageType: ChatMessageType,
    val messageTime: DateTime,
    val text: String,
    val status: MessageStatus,
    val state: MessageState,
    val readTime: DateTime?,
    val lastUpdateTime: DateTime?,
    val commentsCount: Int,
    val unreadComments: Int,
    val commentsLastReadTime: DateTime
) : Comparable<MessageEntity>, IMessageEntity {

    abstract val isGroupMessage: Boolean
    abstract val isSystemMessage: Boolean
    abstract val linkInfo: LinkedMessageInfo?
    abstract val linkedMessage: IMessageEntity?
    abstract val pinType: MessagePinType

    /**
     * Compares other's time with this one's, so a later message sorts first; for example, 10:05
     * comes before 10:00. When the times are equal, messageID decides in ascending order, so two
     * different IDs never compare as equal.
     */
    override fun compareTo(other: MessageEntity): Int {
        val dif = other.messageTime.compareTo(this.messageTime)
        return if (dif == 0) messageID.compareTo(other.messageID) else dif
    }
}
