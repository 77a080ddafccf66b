/*
 * Represents a one-to-one message, adding the recipient id on top of the shared fields. It is
 * never a group message, and it is a system message only for business-contact system types. Links,
 * pin type and mentions come straight from the constructor arguments.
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
 * recipientID is the only field specific to this kind; the linked message arguments come after it,
 * unlike in the conference and support-line constructors.
 */
class P2PMessageEntity(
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
        val recipientID : String,
        linkedMessageEntity : IMessageEntity?,
        linkedMessageInfo : LinkedMessageInfo?,
        override val pinType: MessagePinType,
        override val mentions: List<MentionInfo>,
        reactionList: List<ReactionEntity>
) : MessageEntity(messageID, authorID, messageType, messageTime, text, status, state, readTime, lastUpdateTime, commentsCount, unreadComments, commentsLastReadTime, reactionList) {

    /**
     * Initialised to false, so isGroupMessage() returns false for one-to-one messages.
     */
    private var isGroupMessage = false
    /**
     * Business-contact system types are the only system messages here; conference and support-line
     * system types are not counted.
     */
    private val isSystemMessage = ChatMessageType.isBusinessContactSystemMessage(messageType)

    override val linkInfo: LinkedMessageInfo? = linkedMessageInfo
    override val linkedMessage: IMessageEntity? = linkedMessageEntity

        override fun isGroupMessage(): Boolean {
                return isGroupMessage
        }

        override fun isSystemMessage(): Boolean {
                return isSystemMessage
        }

}
