/*
 * Models one comment as a BaseMessageModel, either from every field or from a CommentEntity plus a
 * few extra values. It adds an edit/delete time value and always reports the TEXT_COMMENTS item
 * type. copy() rebuilds an instance through the full constructor and then carries over mutable
 * state that the constructor does not take.
 */
package com.fenteno.desktop.chat.chat.base.views.commentdialog.models

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import org.joda.time.DateTime

class MessageCommentModel : BaseMessageModel {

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
        messageId,
        messageType,
        messageTime,
        messageAuthor,
        messageText,
        messageStatus,
        messageState,
        messageIsOwn,
        messageHasComment,
        commentsCount,
        unreadComments,
        commentReadLastTime,
        messageIsLastRead
    ) {
        // This body runs after the field initializers, so the passed value replaces the default 0
        // of timeToEditOrDelete. The text is assigned from messageText once the base constructor
        // has finished.
        this.timeToEditOrDelete = timeToEditOrDelete
        text = messageText
    }

    /**
     * Id and text come from the entity. Type, status and state are fixed to TEXT, NONE and
     * ORIGINAL, and a comment never has comments of its own, so the flag is false and both counts
     * are 0.
     */
    constructor(
        commentMessageEntity: CommentEntity,
        messageTime: DateTime,
        authorModelMessage: MessageAuthorModel,
        commentReadLastTime: DateTime,
        isLastRead : Boolean,
        isOwnMessage : Boolean,
        timeToEditOrDelete: Int
    ) : this(
        messageId = commentMessageEntity.commentID,
        messageType = ChatMessageType.TEXT,
        messageTime = messageTime,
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

    /**
     * Both constructors end in the full one, which overwrites this default.
     */
    var timeToEditOrDelete: Int = 0

    /**
     * The list item type is fixed here, whatever messageType was passed.
     */
    override val type_2: ChatItemType
        get() = ChatItemType.TEXT_COMMENTS

    /**
     * The backing flag starts false and is never assigned in this class, so comments report as not
     * selectable.
     */
    override val selectable: Boolean
        get() = isSelectable

    /**
     * The full constructor restores the core fields. The apply block then copies
     * withNewMessagesPanel and backgroundAnimationPercentage, which the constructor lacks. It also
     * re-sets isLastRead, timeToEditOrDelete and date, so values changed after construction carry
     * over.
     */
    override fun copy(): BaseMessageModel {
        return MessageCommentModel(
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
            commentReadLastTime = lastReadCommentsTime,
            messageIsLastRead = isLastRead,
            timeToEditOrDelete = timeToEditOrDelete
        ).apply {
            withNewMessagesPanel = this@MessageCommentModel.withNewMessagesPanel
            isLastRead = this@MessageCommentModel.isLastRead
            backgroundAnimationPercentage = this@MessageCommentModel.backgroundAnimationPercentage
            timeToEditOrDelete = this@MessageCommentModel.timeToEditOrDelete
            date = this@MessageCommentModel.date
        }
    }

    private var isSelectable = false
}
