/*
 * Models a chat item that shows a quoted text followed by a system note, built on TextMessageModel
 * with the pin type fixed at NONE. The two parts are kept in private fields and joined when the
 * superclass is constructed. copy() rebuilds through the same path and then restores the mutable
 * display state.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

/**
 * The messageText argument is not passed up; the superclass receives the two parts joined with no
 * separator. A quote "Hi " and a note "was edited" give "Hi was edited". Because of this, copy()
 * rebuilds the text from the stored parts rather than from the current text.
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
    private val fullQuoteText: String
) : TextMessageModel(
    // the shown text is always the quote followed by the system message
    messageId, messageType, messageTime, messageAuthor, fullQuoteText + systemMessage, messageStatus,
    messageState, false, messageHasComment, commentsCount, unreadComments, lastReadCommentsTime,
    false, 0, null, null, MessagePinType.NONE
) {
    /**
     * Sets no comments, zero counts and the current time as last-read comment time. It marks the
     * model neither last read nor own, whatever the entity holds.
     */
    constructor(
        authorModel: MessageAuthorModel,
        messageEntity: MessageEntity,
        systemMessage: String,
        fullQuoteText: String
    ) : this(
        messageEntity.messageID,
        messageEntity.messageType,
        messageEntity.messageTime,
        authorModel,
        fullQuoteText + systemMessage,
        messageEntity.status,
        messageEntity.state,
        false, 0, 0, DateTime.now(),
        messageIsLastRead = false,
        messageIsOwn = false,
        systemMessage = systemMessage,
        fullQuoteText = fullQuoteText
    )

    /**
     * Adds nothing beyond the type check, so equality rests on the superclass and hashCode is
     * inherited.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemQuoteMessageModel) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun copy(): BaseMessageModel {
        val model = SystemQuoteMessageModel(
            messageId = id,
            messageType = type,
            messageTime = date,
            messageAuthor = author,
            messageText = text,
            messageStatus = status,
            messageState = state,
            messageIsOwn = isOwn,
            messageHasComment = hasComments,
            commentsCount = commentsCount,
            unreadComments = unreadComments,
            lastReadCommentsTime = lastReadCommentsTime,
            messageIsLastRead = isLastRead,
            systemMessage = systemMessage,
            fullQuoteText = fullQuoteText
        )
        // These values are not constructor parameters, so they are assigned after building.
        // Without this, the copy would keep whatever values the superclass starts them at.
        model.withNewMessagesPanel = withNewMessagesPanel
        model.isLastRead = isLastRead
        model.backgroundAnimationPercentage = backgroundAnimationPercentage
        model.hintCount = hintCount
        model.hintsOpened = hintsOpened
        model.timeToEditOrDelete = timeToEditOrDelete
        model.date = date
        return model
    }
}
