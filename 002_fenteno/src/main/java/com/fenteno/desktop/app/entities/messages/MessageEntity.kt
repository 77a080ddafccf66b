/*
 * Defines the shared base for chat messages: the common fields that every message kind passes up,
 * plus abstract members each subclass must supply for group and system classification, links, pin
 * type and mentions. Messages sort newest first through compareTo.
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

abstract class MessageEntity(
        val messageID : String,
        val authorID : String,
        val messageType: ChatMessageType,
        val messageTime : DateTime,
        val text : String,
        val status : MessageStatus,
        val state : MessageState,
        val readTime : DateTime?,
        val lastUpdateTime: DateTime?,
        val commentsCount : Int,
        val unreadComments: Int,
        val commentsLastReadTime : DateTime,
        val reactionList: List<ReactionEntity>
) : Comparable<MessageEntity>, IMessageEntity {
    abstract override fun isGroupMessage(): Boolean
    abstract override fun isSystemMessage():Boolean
    abstract val linkInfo: LinkedMessageInfo?
    abstract override val linkedMessage: IMessageEntity?
    abstract val pinType: MessagePinType
    abstract val mentions : List<MentionInfo>
    /**
     * Sorts newest first by comparing other's time against this one, so a 10:00 message sorts
     * before a 9:00 one. Equal times fall back to ascending messageID. Two entities with equal
     * time and id compare as 0, so a sorted set keeps only one of them.
     */
    override operator fun compareTo(other: MessageEntity) : Int{
        var dif = other.messageTime.compareTo(messageTime)
        if (dif == 0) {
            dif = this.messageID.compareTo(other.messageID)
        }
        return dif
    }
}
