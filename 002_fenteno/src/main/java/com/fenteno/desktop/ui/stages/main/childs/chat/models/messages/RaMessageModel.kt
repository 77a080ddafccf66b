/*
 * Builds a system-style chat item whose display text is a title and subtitle. The pin type is
 * fixed to NONE and the item reports itself as ChatItemType.RDA. Both constructors end in the
 * primary one, whose init block copies titleMessage and subTitleMessage into the inherited title
 * and subTitle. copy() rebuilds the object through that same path and then carries over the
 * mutable display state that the constructor does not set.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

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
    private val subTitleMessage: String
) : SystemMessageModel(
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
    lastReadCommentsTime = lastReadCommentsTime,
    messageIsLastRead = messageIsLastRead,
    pinType = MessagePinType.NONE
) {
    override fun getChatItemType(): ChatItemType = ChatItemType.RDA

    /**
     * Takes id, type, time, text, status and state from the entity, and the comment counters and
     * read markers from the caller. The SystemMessageModel entity constructor differs: it reads
     * the counters from the entity and leaves the text empty.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        hasComments: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        titleMessage: String,
        subTitleMessage: String
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = entity.messageTime,
        messageAuthor = authorModel,
        messageText = entity.text,
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwn,
        messageHasComment = hasComments,
        commentsCount = commentsCount,
        unreadComments = unreadComments,
        lastReadCommentsTime = lastReadCommentsTime,
        messageIsLastRead = isLastRead,
        titleMessage = titleMessage,
        subTitleMessage = subTitleMessage
    )

    /**
     * Adds no fields of its own to the check. title, subTitle and comment are compared by
     * SystemMessageModel.equals, and hashCode is inherited from there, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RaMessageModel) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun copy(): BaseMessageModel {
        val model = RaMessageModel(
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
            titleMessage = titleMessage,
            subTitleMessage = subTitleMessage
        )
        // The constructor resets title and subTitle to the construction-time text and leaves
        // comment empty. These fields are therefore assigned after building, so the copy keeps
        // edits made since then.
        model.withNewMessagesPanel = withNewMessagesPanel
        model.isLastRead = isLastRead
        model.backgroundAnimationPercentage = backgroundAnimationPercentage
        model.title = title
        model.subTitle = subTitle
        model.comment = comment
        model.date = date
        return model
    }

    /**
     * Runs on both constructor paths after the superclass is built, so title and subTitle are set
     * before any caller sees the object.
     */
    init {
        title = titleMessage
        subTitle = subTitleMessage

        // runs the setter again with the current value
        hasComments = hasComments
    }
}
