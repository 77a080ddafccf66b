/*
 * Models a plain text chat message, passing every common field to BaseMessageModel and adding hint
 * count, hint-panel state and an edit/delete timer. Both constructors end in the primary one,
 * whose init assigns text. Edit and delete permission come from text, isOwn and state. copy()
 * rebuilds through the primary constructor and then copies mutable view state that the constructor
 * does not take. equals adds the three local fields on top of the base comparison.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.LinkedMessageInfo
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
    pinType
), IEditableFile {
    /**
     * Starts from the constructor's messageHintCount but is mutable afterwards, so copy() assigns
     * it again after construction.
     */
    var hintCount: Int = messageHintCount
    var hintsOpened = false
    /**
     * Starts at 0 on every new instance, so copy() must carry it over explicitly or the duplicate
     * would lose the current value.
     */
    override var timeToEditOrDelete = 0

    /**
     * isQuoteOnly and copy() both read text, so it holds the constructor's messageText from
     * construction on.
     */
    init {
        text = messageText
    }

    /**
     * Recomputed from the current text on every read, so a later change to text changes the edit
     * permission as well.
     */
    override val isQuoteOnly: Boolean
        get() = ChatFeedUtils.isTextQuoteOnly(text)

    /**
     * All three conditions must hold; an own, non-deleted message whose text ChatFeedUtils judges
     * to be only a quote still returns false.
     */
    override fun canBeEdit(): Boolean = !isQuoteOnly && isOwn && state != MessageState.DELETED

    /**
     * Unlike canBeEdit, a quote-only message can still be deleted if it is own and not DELETED.
     */
    override fun canBeDeleted(): Boolean = isOwn && state != MessageState.DELETED

    /**
     * Builds from a stored entity, taking the text as a separate argument rather than from the
     * entity. It starts with no comments and zero unread, and stamps lastReadCommentsTime with the
     * current time.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        messageText: String,
        hintCount: Int,
        linkedMessageModel: BaseMessageModel?,
        linkInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = entity.messageTime,
        messageAuthor = authorModel,
        messageText = messageText,
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwn,
        messageHasComment = false,
        commentsCount = 0,
        unreadComments = 0,
        lastReadCommentsTime = DateTime.now(),
        messageIsLastRead = isLastRead,
        messageHintCount = hintCount,
        linkedMessageModel = linkedMessageModel,
        linkInfo = linkInfo,
        pinType = pinType,
    )

    /**
     * The base comparison runs before the identity shortcut, so even a === match must pass
     * super.equals. After the type check, only hintCount, timeToEditOrDelete and hintsOpened are
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (this === other) return true
        if (other !is TextMessageModel) return false

        if (hintCount != other.hintCount) return false
        if (timeToEditOrDelete != other.timeToEditOrDelete) return false
        if (hintsOpened != other.hintsOpened) return false

        return true
    }

    override fun getType(): ChatItemType = ChatItemType.TEXT

    /**
     * lastReadCommentsTime is passed through from this instance rather than reset to now, unlike
     * the entity constructor.
     */
    override fun copy(): BaseMessageModel =
        TextMessageModel(
            messageId = this.id,
            messageType = this.type,
            messageTime = this.date,
            messageAuthor = this.author,
            messageText = this.text,
            messageStatus = this.status,
            messageState = this.state,
            messageHasComment = this.hasComments,
            commentsCount = this.commentsCount,
            messageIsLastRead = this.isLastRead,
            unreadComments = this.unreadComments,
            lastReadCommentsTime = this.lastReadCommentsTime,
            messageIsOwn = this.isOwn,
            messageHintCount = this.hintCount,
            linkedMessageModel = this.linkedMessageModel,
            linkInfo = this.linkInfo,
            pinType = this.pinType,
        ).also {
            // These fields and the local ones below are not constructor parameters, so without
            // these assignments the copy would fall back to defaults.
            it.withNewMessagesPanel = this.withNewMessagesPanel
            it.lastRead = this.isLastRead
            it.backgroundAnimationPercentage = this.backgroundAnimationPercentage

            it.hintCount = this.hintCount
            it.hintsOpened = this.hintsOpened
            it.timeToEditOrDelete = this.timeToEditOrDelete
            it.date = this.date
        }
}
