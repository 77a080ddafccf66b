/*
 * Adapts a comment record into the chat's BaseMessageModel so the chat cells can show comments,
 * tagged with the TEXT_COMMENTS item type and never selectable. The short constructor maps a
 * CommentEntity onto the full constructor with fixed defaults. The full constructor passes
 * everything to the base class and then stores timeToEditOrDelete and the text. copy rebuilds an
 * instance field by field.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.models

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.CommentEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatItemType
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import org.joda.time.DateTime

class MessageCommentModel : BaseMessageModel {

    /**
     * The full constructor stores this value and copy carries it over.
     */
    var timeToEditOrDelete: Int = 0

    override val selectable = false

    /**
     * Every comment becomes a plain TEXT message with status NONE, state ORIGINAL, no comments of
     * its own and zero comment counts. The id and time come from the entity's dataModel, with the
     * time wrapped in a Joda DateTime.
     */
    constructor(commentMessageEntity: CommentEntity, authorModelMessage: MessageAuthorModel, commentReadLastTime: DateTime, isLastRead: Boolean, isOwnMessage: Boolean, timeToEditOrDelete: Int) : this(
        messageId = commentMessageEntity.dataModel.commentID,
        messageType = ChatMessageType.TEXT,
        messageTime = DateTime(commentMessageEntity.dataModel.commentTime),
        messageAuthor = authorModelMessage,
        messageText = commentMessageEntity.text,
        messageStatus = MessageStatus.NONE,
        messageState = MessageState.ORIGINAL,
        messageIsOwn = isOwnMessage,
        messageHasComment = false,
        commentsCount = 0,
        unreadComments = 0,
        commentReadLastTime = commentReadLastTime,
        messageIsLastRead = isLastRead,
        timeToEditOrDelete = timeToEditOrDelete
    )

    constructor(
        messageId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageAuthor: MessageAuthorModel,
        messageText: String,
        messageStatus: MessageStatus,
        messageState: MessageState,
        messageIsOwn: Boolean,
        messageHasComment: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        commentReadLastTime: DateTime,
        messageIsLastRead: Boolean,
        timeToEditOrDelete: Int
    ) : super(
        messageId = messageId,
        messageType = messageType,
        messageTime = messageTime,
        messageAuthor = messageAuthor,
        messageText = messageText,
        messageStatus = messageStatus,
        messageState = messageState,
        messageIsOwn = messageIsOwn,
        messageHasComment = messageHasComment,
        commentsCount = commentsCount,
        unreadComments = unreadComments,
        commentReadLastTime = commentReadLastTime,
        messageIsLastRead = messageIsLastRead
    ) {
        this.timeToEditOrDelete = timeToEditOrDelete
        // The text is handed both to super and to setText, after the base class has finished
        // constructing.
        setText(messageText)
    }

    override val type_2: ChatItemType
        get() = ChatItemType.TEXT_COMMENTS

    override fun copy(): BaseMessageModel {
        val copy = MessageCommentModel(
            messageId = id,
            messageType = type,
            messageTime = date,
            messageAuthor = author,
            messageText = getText(),
            messageStatus = status,
            messageState = state,
            messageIsOwn = isOwn,
            messageHasComment = hasComments,
            commentsCount = commentsCount,
            unreadComments = unreadComments,
            commentReadLastTime = lastReadCommentsTime,
            messageIsLastRead = isLastRead,
            timeToEditOrDelete = timeToEditOrDelete
        )
        // Fields the constructor does not take, withNewMessagesPanel and
        // backgroundAnimationPercentage, are copied here. isLastRead, timeToEditOrDelete and date
        // are written again from the source. Explicit receivers keep the source and the new object
        // apart inside with.
        with(copy) {
            copy.withNewMessagesPanel = this@MessageCommentModel.withNewMessagesPanel
            copy.isLastRead = this@MessageCommentModel.isLastRead
            copy.backgroundAnimationPercentage = this@MessageCommentModel.backgroundAnimationPercentage
            copy.timeToEditOrDelete = this@MessageCommentModel.timeToEditOrDelete
            copy.date = this@MessageCommentModel.date
        }
        return copy
    }
}
