/*
 * Represents a message in a support line, adding the support line, owner user and subscription ids
 * to the shared fields. It is always a group message. Its system flag comes from the support-line
 * text and quality system types plus NOTIFICATION and REPORT. Unlike the other fields, ticketData
 * is mutable and starts as null, so it is filled in after construction.
 */
package com.fenteno.desktop.app.entities.messages

import com.fenteno.desktop.app.entities.CreateTicketMessageData
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import org.joda.time.DateTime

/**
 * The linked message arguments come before the support-line ids, and they are exposed only through
 * linkedMessage and linkInfo.
 */
class SupportLineMessageEntity(
        messageID : String,
        authorID: String,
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
        val supportLineID : String,
        val ownerUserID : String,
        val subscriptionID : String,
        override val pinType: MessagePinType,
        override val mentions: List<MentionInfo>,
        reactionList: List<ReactionEntity>
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state, readTime, lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime, reactionList) {
    private val isGroupMessage = true
    /**
     * Conference and business-contact system types are not counted as system here. The same four
     * checks appear again in HistoryMessageEntity, so a change to one list may need repeating in
     * the other.
     */
    private val isSystemMessage = (ChatMessageType.isSupportLineTextSystemMessage(messageType)
            || ChatMessageType.isSupportLineQualitySystemMessage(messageType)
            || messageType == ChatMessageType.NOTIFICATION
            || messageType == ChatMessageType.REPORT)

    override fun isGroupMessage(): Boolean {
        return isGroupMessage
    }

    override fun isSystemMessage(): Boolean {
        return isSystemMessage
    }

    override val linkInfo: LinkedMessageInfo? = linkedMessageInfo
    override val linkedMessage: IMessageEntity? = linkedMessageEntity


    /**
     * This is never set by the constructor, so it stays null until a caller assigns it, and
     * readers must handle null.
     */
    var ticketData: CreateTicketMessageData? = null

}
