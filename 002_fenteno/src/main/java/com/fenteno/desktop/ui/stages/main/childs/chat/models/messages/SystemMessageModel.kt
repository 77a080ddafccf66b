/*
 * Provides the shared base for system-style chat items by adding three display strings, title,
 * subTitle and comment, to the fields kept in BaseMessageModel. The strings start empty and are
 * filled in by subclasses or callers after construction. equals and hashCode both extend the
 * superclass versions with the same three strings, so two models match only when those strings
 * match too.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

abstract class SystemMessageModel(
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
    lastReadCommentsTime: DateTime,
    messageIsLastRead: Boolean,
    pinType: MessagePinType
) : BaseMessageModel(
    messageId = messageId,
    messageType = messageType,
    messageTime = messageTime,
    messageAuthor = messageAuthor,
    text = messageText,
    messageStatus = messageStatus,
    messageState = messageState,
    messageIsOwn = messageIsOwn,
    hasComments = messageHasComment,
    commentsCount = commentsCount,
    unreadComments = unreadComments,
    lastReadCommentsTime = lastReadCommentsTime,
    isLastRead = messageIsLastRead,
    pinType = pinType
) {
    /**
     * These fields are mutable yet feed equals and hashCode. Changing one while the model sits in
     * a hash-based collection makes it unreachable by lookup.
     */
    var title = ""
    var subTitle = ""
    var comment = ""

    /**
     * Builds from an entity with empty text and hasComments false. Comment counts, last-read
     * comment time and pin type come from the entity.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = entity.messageTime,
        messageAuthor = authorModel,
        messageText = "",
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwn,
        messageHasComment = false,
        commentsCount = entity.commentsCount,
        unreadComments = entity.unreadComments,
        lastReadCommentsTime = entity.commentsLastReadTime,
        messageIsLastRead = isLastRead,
        pinType = entity.pinType
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemMessageModel) return false
        if (!super.equals(other)) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (comment != other.comment) return false

        return true
    }

    /**
     * Folds in each string with factor 31. For a super hash h and string hashes a, b and c, the
     * result is 29791h + 961a + 31b + c, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + comment.hashCode()
        return result
    }
}
