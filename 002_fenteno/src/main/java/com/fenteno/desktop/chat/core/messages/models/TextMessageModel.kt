/*
 * Models a plain text chat message for the chat list. It adds a hint counter and open flag, an
 * edit/delete time value and reactions grouped by key to the base message model. Instances are
 * built either from every field directly or from a stored MessageEntity, whose constructor
 * forwards to the primary one with the comment fields reset. The permission checks read the own
 * flag, state, status, type and text held by the base model, so their results change as those
 * fields are updated. equals and copy both take in the fields added here.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.app.utils.MentionInfo
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.chat.core.messages.interfaces.IEditableFile
import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.models.ChatReactionModel
import com.fenteno.desktop.chat.core.utils.isTextQuoteOnly
import org.joda.time.DateTime

open class TextMessageModel: BaseMessageModel, IEditableFile, IReactionable {
    public var hintsOpened: Boolean = false
    public var hintCount: Int = 0

    override var timeToEditOrDelete: Int = 0

    /**
     * Reactions keyed by string, each key mapping to the list of reaction models under it;
     * LinkedHashMap keeps the keys in insertion order. It defaults to a new empty map when the
     * primary constructor gets none.
     */
    override var reactionsList: LinkedHashMap<String, MutableList<ChatReactionModel>>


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
        lastReadCommentsTime: DateTime,
        messageIsLastRead: Boolean,
        messageHintCount: Int,
        linkedMessageModel: BaseMessageModel?,
        linkInfo: LinkedMessageInfo?,
        pinType: MessagePinType,
        mentions: List<MentionInfo>,
        reactionsList: LinkedHashMap<String, MutableList<ChatReactionModel>> = linkedMapOf()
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
        lastReadCommentsTime,
        messageIsLastRead,
        linkedMessageModel,
        linkInfo,
        pinType,
        mentions
    ) {
        this.reactionsList = reactionsList
        this.hintCount = messageHintCount
        this.text = messageText
    }

    /**
     * Builds the model from a stored entity: id, type, status and state come from the entity,
     * while time, author, text and the rest are passed in. Comment fields always start empty, with
     * no comments, zero counts and the current time as the last read comment time.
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
        pinType: MessagePinType,
        mentions: List<MentionInfo>
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = messageTime,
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
        mentions = mentions
    )

    /**
     * Editing needs all three conditions: the text is not quote-only, the message is the user's
     * own and it is not DELETED. For example, an own message whose text is quote-only cannot be
     * edited but can still be deleted.
     */
    override fun canBeEdit(): Boolean =
        (!isQuoteOnly()) && isOwn && state != MessageState.DELETED

    override fun isQuoteOnly(): Boolean = isTextQuoteOnly(text)

    override fun canBeDeleted(): Boolean = isOwn && state != MessageState.DELETED

    /**
     * Reactions show only on TEXT messages that are not DELETED and have reached IS_SENT or
     * IS_READ, so a message still IN_PROGRESS or in ERROR shows none.
     */
    override fun canShowReaction(): Boolean =
        (type == ChatMessageType.TEXT) && state != MessageState.DELETED &&
                (status == MessageStatus.IS_SENT || status == MessageStatus.IS_READ)

    override val itemType: ChatItemType
        get() = ChatItemType.TEXT

    /**
     * The base comparison runs first, so any mismatch in base fields returns false even before the
     * identity check. After that, every field added here must match, and the reactions map is
     * compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (this === other) return true
        if (other !is TextMessageModel) return false
        if (hintCount != other.hintCount) return false
        if (timeToEditOrDelete != other.timeToEditOrDelete) return false
        if (hintsOpened != other.hintsOpened) return false
        if (reactionsList != other.reactionsList) return false

        return true
    }

    /**
     * Builds a new model from the current values, then copies the fields the constructor does not
     * take, such as the new-messages panel flag, the animation percentage and the text selection
     * indices. The reactions map is passed as the same instance, so both models share it.
     */
    override fun copy(): BaseMessageModel {
        val model = TextMessageModel(
            messageId = this.id,
            messageType = this.type,
            messageTime = this.date,
            messageAuthor = this.author,
            messageText = this.text,
            messageStatus = this.status,
            messageState = this.state,
            messageIsOwn = this.isOwn,
            messageHasComment = this.hasComments,
            commentsCount = this.commentsCount,
            unreadComments = this.unreadComments,
            lastReadCommentsTime = this.lastReadCommentsTime,
            messageIsLastRead = this.isLastRead,
            messageHintCount = this.hintCount,
            linkedMessageModel = linkedMessageModel,
            linkInfo = linkInfo,
            pinType = this.pinType,
            mentions = this.mentions,
            reactionsList = this.reactionsList
        )
        model.withNewMessagesPanel = this.withNewMessagesPanel
        model.isLastRead = this.isLastRead
        model.backgroundAnimationPercentage = this.backgroundAnimationPercentage
        model.hintCount = this.hintCount
        model.hintsOpened = this.hintsOpened
        model.timeToEditOrDelete = this.timeToEditOrDelete
        model.date = this.date
        model.reactionsList = this.reactionsList
        model.selectIndexStart = this.selectIndexStart
        model.selectIndexEnd = this.selectIndexEnd
        model.origSelectIndexStart = this.origSelectIndexStart
        model.origSelectIndexEnd = this.origSelectIndexEnd
        model.dynamicTextLength = this.dynamicTextLength
        return model
    }
}
