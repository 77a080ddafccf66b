/*
 * A text message model whose text is a quoted passage followed by a system message. It extends
 * TextMessageModel, passing fixed false, 0 and null values and MessagePinType.NONE. It keeps both
 * source strings so copy() can rebuild the same combined text. The entity constructor zeroes all
 * comment data.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import org.joda.time.DateTime

/**
 * The text sent to TextMessageModel is always fullQuoteText with systemMessage appended, with the
 * quote first. For example, "Hello" and " was forwarded" give "Hello was forwarded".
 */
class SystemQuoteMessageModel(
    messageId: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    messageAuthor: MessageAuthorModel,
    messageText: String,
    messageStatus: MessageStatus,
    messageState: MessageState,
    messageHasComment: Boolean,
    commentsCount: Int,
    unreadComments: Int,
    lastReadCommentsTime: DateTime,
    messageIsLastRead: Boolean,
    messageIsOwn: Boolean,
    private val systemMessage: String,
    private val fullQuoteText: String,
) : TextMessageModel(
    messageId,
    messageType,
    messageTime,
    messageAuthor,
    fullQuoteText + systemMessage,
    messageStatus,
    messageState,
    false,
    messageHasComment,
    commentsCount,
    unreadComments,
    lastReadCommentsTime,
    false,
    0,
    null,
    null,
    MessagePinType.NONE
){
    /**
     * Has no comments, zero counts and no last-read flags. lastReadCommentsTime is DateTime.now()
     * at construction, so two instances built from the same entity at different moments differ in
     * that field.
     */
    constructor(
        authorModel: MessageAuthorModel,
        messageEntity: MessageEntity,
        messageTime: DateTime,
        systemMessage: String,
        fullQuoteText: String
    ) : this(
        messageEntity.messageID,
        messageEntity.messageType,
        messageTime,
        authorModel,
        fullQuoteText + systemMessage,
        messageEntity.status,
        messageEntity.state,
        false,
        0,
        0,
        DateTime.now(),
        false,
        false,
        systemMessage,
        fullQuoteText
    )


    /**
     * The combined text is rebuilt from the stored systemMessage and fullQuoteText, not from the
     * current text. The also-block then restores view and hint state that no constructor parameter
     * carries.
     */
    override fun copy(): BaseMessageModel {
        return SystemQuoteMessageModel(
            messageId = this.id,
            messageType = this.type,
            messageTime = this.date,
            messageAuthor = this.author,
            messageText = this.text,
            messageStatus = this.status,
            messageState = this.state,
            messageHasComment = this.hasComments,
            commentsCount = this.commentsCount,
            unreadComments = this.unreadComments,
            lastReadCommentsTime = this.lastReadCommentsTime,
            messageIsLastRead = this.isLastRead,
            messageIsOwn = this.isOwn,
            systemMessage = this.systemMessage,
            fullQuoteText = this.fullQuoteText
        ).also { model ->
            model.withNewMessagesPanel = this.withNewMessagesPanel
            model.isLastRead = this.isLastRead
            model.backgroundAnimationPercentage = this.backgroundAnimationPercentage
            // Hint counters and the edit/delete window come from TextMessageModel state and would
            // otherwise reset to their defaults in the copy.
            model.hintCount = this.hintCount
            model.hintsOpened = this.hintsOpened
            model.timeToEditOrDelete = this.timeToEditOrDelete
            model.date = this.date
        }
    }

    /**
     * Adds only a class check. Comparison of the combined text and hashCode are inherited.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemQuoteMessageModel) return false
        if (!super.equals(other)) return false
        return true
    }
}
