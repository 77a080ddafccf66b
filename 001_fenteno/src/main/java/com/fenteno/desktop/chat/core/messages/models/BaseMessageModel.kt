/*
 * Holds the shared state for one chat message or comment shown in a JavaFX list. This covers the
 * message data, comment counters, pin state, the quoted message, and view fields for selection and
 * highlighting. Two secondary constructors map a MessageEntity or CommentEntity onto the primary
 * constructor. Subclasses supply type_2 and may override the capability checks. compareTo puts
 * in-progress or failed items first and then sorts by newest date, while equals and hashCode
 * compare by value.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.base.ui.models.ICopyable
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import org.joda.time.DateTime

abstract class BaseMessageModel(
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
    linkedMessageModel: BaseMessageModel? = null,
    linkInfo: LinkedMessageInfo? = null,
    pinType: MessagePinType = MessagePinType.NONE,
) : Comparable<BaseMessageModel>, ICopyable<BaseMessageModel> {

    var id: String = messageId
    val type: ChatMessageType = messageType
    var date: DateTime = messageTime
    var text: String = messageText
    val isOwn: Boolean = messageIsOwn
    var withNewMessagesPanel: Boolean = false
    var isSameDay: Boolean = true
    var author: MessageAuthorModel = messageAuthor
    var status: MessageStatus = messageStatus

    var state: MessageState = messageState

    var hasComments: Boolean = messageHasComment
    var isLastRead: Boolean = messageIsLastRead
    /**
     * Computed once at construction from the initial type and state, so changing state to DELETED
     * later does not change it unless a subclass overrides it.
     */
    open val canBePinned: Boolean = arrayOf(ChatMessageType.TEXT, ChatMessageType.FILE).contains(type) && state != MessageState.DELETED
    var commentsCount: Int = commentsCount
    var unreadComments: Int = unreadComments
    var lastReadCommentsTime: DateTime = lastReadCommentsTime
    var pinType: MessagePinType = pinType

    /**
     * Backs linkInfo with an observable JavaFX property, so assigning linkInfo through the
     * accessor below notifies any listeners bound to this property.
     */
    val linkedMessageProperty: ObjectProperty<LinkedMessageInfo?> = SimpleObjectProperty<LinkedMessageInfo?>(linkInfo)
    var linkInfo: LinkedMessageInfo? get() = linkedMessageProperty.get(); set(value) = linkedMessageProperty.set(value)

    var linkedMessageModel: BaseMessageModel? = linkedMessageModel
    var backgroundAnimationPercentage: Double = 0.0
    var wordFormsForHighlight: Set<String> = emptySet()
    var textForHighlight: String = ""
    var selectIndexStart: Int = -1
    var selectIndexEnd: Int = -1
    var dynamicTextLength: Int = -1
    var origSelectIndexStart: Int = -1
    var origSelectIndexEnd: Int = -1
    var selected: Boolean = false
    /**
     * Whole seconds since date: each millis value is truncated to seconds before subtracting. For
     * example, now = 10_999 ms and date = 9_001 ms gives 10 - 9 = 1. A future date yields a
     * negative value.
     */
    val timeLeft: Long get() = (DateTime.now().millis / 1000) - (date.millis / 1000)

    open val selectable: Boolean
        get() {
            // A TEXT item is selectable unless deleted when its linked model is not a
            // FileMessageModel (the safe cast gives null, which is not DELETED), or its linked
            // file is not DELETED, or the file still exists. The hard cast runs only after the
            // first test fails, which requires a FileMessageModel. A TEXT item whose linked file
            // is deleted and missing falls through to the FILE check and returns false.
            if (type == ChatMessageType.TEXT &&
                ((linkedMessageModel as? FileMessageModel)?.fileStatus != ChatFileStatus.DELETED ||
                    (linkedMessageModel as FileMessageModel).fileIsExist)
            ) return state != MessageState.DELETED
            if (type != ChatMessageType.FILE) return false
            // The hard cast is reached only when the safe cast already matched, so it cannot throw
            // here.
            if ((this as? FileMessageModel)?.fileStatus == ChatFileStatus.DELETED &&
                !(this as FileMessageModel).fileIsExist
            ) return false
            return state != MessageState.DELETED
        }

    /**
     * Each subclass reports its own ChatItemType here.
     */
    abstract val type_2: ChatItemType

    /**
     * These default to false, so a subclass must override each check to allow quoting-only,
     * editing or deleting.
     */
    open fun isQuoteOnly(): Boolean = false
    open fun canBeEdit(): Boolean = false
    open fun canBeDeleted(): Boolean = false

    /**
     * Builds a model from a stored message. Text always starts empty and hasComments starts false
     * even when commentsCount is positive, and pinType keeps the NONE default.
     */
    constructor(
        entity: MessageEntity,
        authorModelMessage: MessageAuthorModel,
        isLastRead: Boolean,
        isOwnMessage: Boolean,
        linkedMessageModel: BaseMessageModel? = null,
        linkInfo: LinkedMessageInfo? = null,
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = entity.messageTime,
        messageAuthor = authorModelMessage,
        messageText = "",
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwnMessage,
        messageHasComment = false,
        commentsCount = entity.commentsCount,
        unreadComments = entity.unreadComments,
        lastReadCommentsTime = entity.commentsLastReadTime,
        messageIsLastRead = isLastRead,
        linkedMessageModel = linkedMessageModel,
        linkInfo = linkInfo,
    )

    /**
     * Builds a model from a comment, which is always TEXT with status NONE, state ORIGINAL and
     * zero comment counters. The read time comes from the caller rather than the entity.
     */
    constructor(
        commentMessageEntity: CommentEntity,
        authorModelMessage: MessageAuthorModel,
        commentReadLastTime: DateTime,
        isLastRead: Boolean,
        isOwnMessage: Boolean,
        linkedMessageModel: BaseMessageModel? = null,
        linkInfo: LinkedMessageInfo? = null,
    ) : this(
        messageId = commentMessageEntity.commentID,
        messageType = ChatMessageType.TEXT,
        messageTime = commentMessageEntity.time,
        messageAuthor = authorModelMessage,
        messageText = commentMessageEntity.text,
        messageStatus = MessageStatus.NONE,
        messageState = MessageState.ORIGINAL,
        messageIsOwn = isOwnMessage,
        messageHasComment = false,
        commentsCount = 0,
        unreadComments = 0,
        lastReadCommentsTime = commentReadLastTime,
        messageIsLastRead = isLastRead,
        linkedMessageModel = linkedMessageModel,
        linkInfo = linkInfo,
    )

    // Pending and failed messages sort before the rest; otherwise newest first, ties by id.
    override fun compareTo(other: BaseMessageModel): Int {
        // If only other is in progress or failed, this sorts after it. When both or neither are,
        // the order falls through to the date comparison. For example, this at 10:00 and other at
        // 11:00 gives a positive result, so the newer item comes first.
        if ((other.status == MessageStatus.IN_PROGRESS || other.status == MessageStatus.ERROR) &&
            (status != MessageStatus.IN_PROGRESS && status != MessageStatus.ERROR)
        ) {
            return 1
        } else if ((status == MessageStatus.IN_PROGRESS || status == MessageStatus.ERROR)
            && (other.status != MessageStatus.IN_PROGRESS && other.status != MessageStatus.ERROR)
        ) return -1
        val timeDif = other.date.compareTo(date)
        return if (timeDif == 0) {
            // Equal timestamps fall back to ascending id order, so distinct ids never compare as
            // 0, which keeps them apart in sorted collections.
            id.compareTo(other.id)
        } else timeDif
    }

    /**
     * Two models with the same id are still unequal if view state such as withNewMessagesPanel,
     * isSameDay or pinType differs. Dates match by instant in millis, whatever their time zones.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseMessageModel) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (date.millis != other.date.millis) return false
        if (status != other.status) return false
        if (state != other.state) return false
        if (isLastRead != other.isLastRead) return false
        if (withNewMessagesPanel != other.withNewMessagesPanel) return false
        if (isSameDay != other.isSameDay) return false
        if (author != other.author) return false
        if (hasComments != other.hasComments) return false
        if (commentsCount != other.commentsCount) return false
        if (unreadComments != other.unreadComments) return false
        if (linkInfo != other.linkInfo) return false
        // Compares the linked model through this same equals, so quoted chains are compared
        // recursively.
        if (linkedMessageModel != other.linkedMessageModel) return false
        if (pinType != other.pinType) return false
        return true
    }

    /**
     * Uses only fields that equals also checks, so equal models hash alike. Changing id, text,
     * date, status or the counters while the model sits in a hash-based collection changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + date.millis.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + isLastRead.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + commentsCount.hashCode()
        result = 31 * result + unreadComments.hashCode()
        return result
    }
}
