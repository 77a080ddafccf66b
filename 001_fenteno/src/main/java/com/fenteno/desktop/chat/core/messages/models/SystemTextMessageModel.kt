/*
 * A chat item typed ChatItemType.SYSTEM whose shown text is always the systemMessage string. It
 * extends BaseMessageModel directly, so it has no title, subTitle or comment. The init block
 * overwrites whatever text was passed with systemMessage once the base is built. The entity
 * constructor zeroes comment data, and copy() rebuilds an instance and reapplies view state.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

/**
 * The pin type is not passed, so whatever BaseMessageModel uses when none is given applies.
 */
class SystemTextMessageModel(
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
    private var systemMessage: String,
) : BaseMessageModel(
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
    messageIsLastRead
) {

    /**
     * Fixed at SYSTEM regardless of messageType.
     */
    override val type_2: ChatItemType
        get() = ChatItemType.SYSTEM

    /**
     * Runs after BaseMessageModel's constructor, so systemMessage wins over messageText. For
     * example, entity text "x" with systemMessage "User joined" leaves text as "User joined".
     */
    init {
        this.text = systemMessage
    }

    /**
     * hasComments is false and both counts are 0. lastReadCommentsTime is DateTime.now() at call
     * time, not a value from the entity.
     */
    constructor(
        entity: MessageEntity,
        messageTime: DateTime,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        systemMessage: String,
    ) : this(
        entity.messageID,
        entity.messageType,
        messageTime,
        authorModel,
        entity.text,
        entity.status,
        entity.state,
        false,
        0,
        0,
        DateTime.now(),
        isLastRead,
        isOwn,
        systemMessage
    )

    /**
     * The current text is passed, but init replaces it with systemMessage. The copy's text
     * therefore always equals the stored systemMessage.
     */
    override fun copy(): BaseMessageModel {
        return SystemTextMessageModel(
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
        ).also { model ->
            model.withNewMessagesPanel = this.withNewMessagesPanel
            // isLastRead and date are already constructor arguments and are reassigned after init,
            // along with the view state that no constructor takes.
            model.isLastRead = this.isLastRead
            model.backgroundAnimationPercentage = this.backgroundAnimationPercentage
            model.systemMessage = this.systemMessage
            model.date = this.date
        }
    }
}
