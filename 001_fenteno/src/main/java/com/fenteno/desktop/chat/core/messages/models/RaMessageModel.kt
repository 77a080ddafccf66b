/*
 * A chat item model whose list type is always ChatItemType.RDA and whose inherited title and
 * subTitle come from two extra constructor strings. It extends SystemMessageModel with the pin
 * type fixed to MessagePinType.NONE. It can be built from raw fields or from a MessageEntity plus
 * values worked out by the caller. copy() first rebuilds an instance from the current fields, then
 * carries over the mutable view state that no constructor takes.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

/**
 * The pin type always reaches the superclass as NONE, whatever the source message holds.
 * messageIsOwn comes last in this parameter list but is passed before messageHasComment, to match
 * SystemMessageModel's order.
 */
class RaMessageModel(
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
    private val titleMessage: String,
    private val subTitleMessage: String,
) : SystemMessageModel(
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
    lastReadCommentsTime,
    messageIsLastRead,
    MessagePinType.NONE
) {

    /**
     * Takes id, type, text, status and state from the entity. Time, comment flags, counts and
     * last-read comment time come from the arguments, not from the entity's own fields.
     */
    constructor(
        entity: MessageEntity,
        messageTime: DateTime,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        hasComments: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        titleMessage: String,
        subTitleMessage: String,
    ) : this(
        entity.messageID,
        entity.messageType,
        messageTime,
        authorModel,
        entity.text,
        entity.status,
        entity.state,
        hasComments,
        commentsCount,
        unreadComments,
        lastReadCommentsTime,
        isLastRead,
        isOwn,
        titleMessage,
        subTitleMessage
    )

    /**
     * Fixed at RDA regardless of messageType, so every instance is typed the same way in the chat
     * list.
     */
    override val type_2: ChatItemType
        get() = ChatItemType.RDA

    /**
     * Runs after SystemMessageModel is constructed, so the superclass defaults of "" for title and
     * subTitle are replaced by the constructor strings.
     */
    init {
        this.title = titleMessage
        this.subTitle = subTitleMessage
        this.hasComments = hasComments
    }

    /**
     * Adds only a class check. Field comparison, including title and subTitle, and hashCode are
     * inherited from SystemMessageModel.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RaMessageModel) return false
        if (!super.equals(other)) return false
        return true
    }

    /**
     * The constructor receives the original titleMessage and subTitleMessage. The also-block then
     * overwrites title, subTitle and comment with their current values, so changes made after
     * construction survive the copy.
     */
    override fun copy(): BaseMessageModel {
        return RaMessageModel(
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
            titleMessage = this.titleMessage,
            subTitleMessage = this.subTitleMessage,
        ).also { model ->
            model.withNewMessagesPanel = this.withNewMessagesPanel
            model.isLastRead = this.isLastRead
            model.backgroundAnimationPercentage = this.backgroundAnimationPercentage
            model.title = this.title
            model.subTitle = this.subTitle
            model.comment = this.comment
            model.date = this.date
        }
    }
}
