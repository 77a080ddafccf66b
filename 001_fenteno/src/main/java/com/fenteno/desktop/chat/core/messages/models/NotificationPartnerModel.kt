/*
 * Represents a chat notification as a system message that also carries a notification id, button
 * text, button link and a title. Both constructors pass fixed values to SystemMessageModel, such
 * as no pinning, and the init block then sets title and text from the extra arguments. copy
 * rebuilds the model from its current fields and carries over display state the constructor does
 * not take.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

class NotificationPartnerModel(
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
        val notificationId: String,
        val buttonText: String,
        val buttonLink: String,
        titleText: String,
        text: String)
    : SystemMessageModel(
        messageId,
        messageType,
        messageTime,
        messageAuthor,
        messageText,
        messageStatus,
        messageState,
        false,
        messageHasComment,
        commentsCount,
        unreadComments,
        lastReadCommentsTime,
        messageIsLastRead,
        MessagePinType.NONE) {

    /**
     * Always reports NOTIFICATION as the item type.
     */
    override val type_2: ChatItemType
        get() = ChatItemType.NOTIFICATION

    init {

        // Runs after the superclass constructor, so the inherited text ends up holding the text
        // argument rather than messageText.
        title = titleText
        this.text = text
    }

    /**
     * Builds a notification from a support-line entity, taking id, type, text, status and state
     * from it; comments are fixed at none and lastReadCommentsTime is the moment of construction.
     */
    constructor(messageEntity: SupportLineMessageEntity,
                messageTime: DateTime,
                authorModel: MessageAuthorModel,
                isLastRead: Boolean,
                notificationId: String,
                buttonText: String,
                buttonLink: String,
                titleText: String,
                text: String) : this(messageId = messageEntity.messageID,
            messageType = messageEntity.messageType,
            messageTime = messageTime,
            messageAuthor = authorModel,
            messageText = messageEntity.text,
            messageStatus = messageEntity.status,
            messageState = messageEntity.state,
            messageHasComment = false,
            commentsCount = 0,
            unreadComments = 0,
            lastReadCommentsTime = DateTime.now(),
            messageIsLastRead = isLastRead,
            notificationId = notificationId,
            buttonText = buttonText,
            buttonLink = buttonLink,
            titleText = titleText,
            text = text)

    /**
     * messageText and text both get the current text, and title is passed back as titleText, so
     * the copy's init restores the same title and text.
     */
    override fun copy(): BaseMessageModel {
        val model = NotificationPartnerModel(
                messageId = id,
                messageType = type,
                messageTime = date,
                messageAuthor = author,
                messageText = text,
                messageStatus = status,
                messageState = state,
                messageHasComment = hasComments,
                commentsCount = commentsCount,
                unreadComments = unreadComments,
                lastReadCommentsTime = lastReadCommentsTime,
                messageIsLastRead = isLastRead,
                notificationId = notificationId,
                buttonText = buttonText,
                buttonLink = buttonLink,
                titleText = title,
                text = text)

        // These fields are not constructor parameters, so they are set afterwards; isLastRead and
        // date are assigned again so the copy keeps the current values whatever the constructor
        // chain did with them.
        model.withNewMessagesPanel = withNewMessagesPanel

        model.isLastRead = isLastRead

        model.backgroundAnimationPercentage = backgroundAnimationPercentage

        model.subTitle = subTitle

        model.comment = comment

        model.date = date

        return model
    }
}
