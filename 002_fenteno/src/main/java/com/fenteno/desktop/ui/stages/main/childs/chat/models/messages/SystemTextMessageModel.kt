/*
 * Models a plain system line in the chat, built directly on BaseMessageModel and reported as
 * ChatItemType.SYSTEM. The init block replaces whatever text the constructor received with
 * systemMessage, so after construction text equals systemMessage.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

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
    private var systemMessage: String
) : BaseMessageModel(
    messageId, messageType, messageTime, messageAuthor, messageText, messageStatus, messageState, messageIsOwn,
    messageHasComment, commentsCount, unreadComments, lastReadCommentsTime, messageIsLastRead
) {

    override fun getChatItemType(): ChatItemType = ChatItemType.SYSTEM

    /**
     * Overrides the messageText passed to the superclass. The entity constructor hands up
     * entity.text, which is replaced here.
     */
    init {
        text = systemMessage
    }

    /**
     * Uses no comments, zero counts and the construction time as last-read comment time. Only id,
     * type, time, status and state come from the entity.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        systemMessage: String
    ) : this(entity.messageID, entity.messageType, entity.messageTime, authorModel, entity.text, entity.status,
        entity.state, false, 0, 0, DateTime.now(), isLastRead, isOwn, systemMessage)

    override fun copy(): BaseMessageModel {
        val model = SystemTextMessageModel(id, type, date, author, text, status, state, hasComments,
            commentsCount, unreadComments, lastReadCommentsTime, isLastRead, isOwn, systemMessage)
        // Sets the display state the constructor does not take. text needs no copy because init
        // derives it again from systemMessage.
        model.withNewMessagesPanel = withNewMessagesPanel
        model.isLastRead = isLastRead
        model.backgroundAnimationPercentage = backgroundAnimationPercentage
        model.systemMessage = systemMessage
        model.date = date
        return model
    }
}
