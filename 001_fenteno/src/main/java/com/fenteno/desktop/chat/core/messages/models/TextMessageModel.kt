/*
 * Models a plain text chat message on top of BaseMessageModel and adds hint state and the edit and
 * delete rules required by IEditableFile. It can be built from raw fields, or from a MessageEntity
 * through the secondary constructor, which supplies fixed comment defaults. After the base
 * constructor runs, the init block stores the hint count and sets the text again. equals extends
 * the base comparison with hint and edit-timer state, and copy() rebuilds the model and then
 * copies the display state, so both need updating when a field is added.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IEditableFile
import com.fenteno.desktop.chat.core.utils.isTextQuoteOnly
import org.joda.time.DateTime

open class TextMessageModel(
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
    messageHintCount: Int,
    linkedMessageModel: BaseMessageModel?,
    linkInfo: LinkedMessageInfo?,
    pinType: MessagePinType,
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
    messageIsLastRead,
    linkedMessageModel,
    linkInfo,
    pinType,
),
    IEditableFile {

    /**
     * Tracks whether the hint list is shown; it is part of equality and is carried over by copy().
     */
    var hintsOpened = false

    var hintCount: Int = 0

    /**
     * Starts at 0 for every new instance, so it only keeps a value through copy() when it is set
     * explicitly.
     */
    override var timeToEditOrDelete = 0

    /**
     * Editing requires an own, non-deleted message whose text is not only a quote. canBeDeleted
     * skips the quote check, so an own quote-only message can be deleted but not edited.
     */
    override fun canBeEdit(): Boolean {
        return !isQuoteOnly() && isOwn && state != MessageState.DELETED
    }

    override fun isQuoteOnly() = isTextQuoteOnly(text)

    override fun canBeDeleted() = isOwn && state != MessageState.DELETED

    override val type_2: ChatItemType get() = ChatItemType.TEXT

    init {
        hintCount = messageHintCount
        text = messageText
    }

    /**
     * Builds from a stored entity with no comments, zero comment counters and the current time as
     * the last comment read time, so the entity's own comment data is not used.
     */
    constructor(
        entity: MessageEntity,
        messageTime: DateTime,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        messageText: String,
        hintCount: Int,
        linkedMessageModel: BaseMessageModel?,
        linkInfo: LinkedMessageInfo?,
        pinType: MessagePinType
    ) : this(
        entity.messageID,
        entity.messageType,
        messageTime,
        authorModel,
        messageText,
        entity.status,
        entity.state,
        isOwn,
        false,
        0,
        0,
        DateTime.now(),
        isLastRead,
        hintCount,
        linkedMessageModel,
        linkInfo,
        pinType
    )

    override fun equals(other: Any?): Boolean {
        // super.equals runs before the identity check, so even comparing an object with itself
        // returns true only if the base comparison agrees.
        if (!super.equals(other)) return false
        if (this === other) return true
        if (other !is TextMessageModel) return false
        if (hintCount != other.hintCount) return false
        if (timeToEditOrDelete != other.timeToEditOrDelete) return false
        if (hintsOpened != other.hintsOpened) return false
        return true
    }

    override fun copy(): BaseMessageModel {
        val newModel = TextMessageModel(
            id,
            type,
            date,
            author,
            text,
            status,
            state,
            isOwn,
            hasComments,
            commentsCount,
            unreadComments,
            lastReadCommentsTime,
            isLastRead,
            hintCount,
            linkedMessageModel,
            linkInfo,
            pinType
        )
        // These fields are not all taken by the constructor, so the new messages panel flag and
        // background animation progress are copied here. isLastRead, hintCount and date repeat
        // values already passed in.
        newModel.withNewMessagesPanel = withNewMessagesPanel
        newModel.isLastRead = isLastRead
        newModel.backgroundAnimationPercentage = backgroundAnimationPercentage
        newModel.hintCount = hintCount
        newModel.hintsOpened = hintsOpened
        newModel.timeToEditOrDelete = timeToEditOrDelete
        newModel.date = date
        return newModel
    }
}
