/*
 * Holds the shared state of one chat message or comment for the UI, built directly or from a
 * message or comment entity through the secondary constructors. Mutable fields track display data
 * such as read markers, day grouping, highlighting and selection, while linkInfo lives in a JavaFX
 * property so bound views follow it. Subclasses supply the item type and may override the pinning,
 * selection and action flags. compareTo puts unsent or failed messages first and then the newest,
 * and equals and hashCode ignore the highlight, selection and animation fields.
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
import com.fenteno.desktop.app.utils.MentionInfo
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
    var commentsCount: Int,
    var unreadComments: Int,
    var lastReadCommentsTime: DateTime,
    messageIsLastRead: Boolean,
    linkedMessageModel: BaseMessageModel? = null,
    linkInfo: LinkedMessageInfo? = null,
    var pinType: MessagePinType = MessagePinType.NONE,
    mentions: List<MentionInfo> = emptyList(),
): Comparable<BaseMessageModel>, ICopyable<BaseMessageModel> {

    /**
     * Evaluated once at construction from the constructor arguments, so later changes to state do
     * not update it; only non-deleted TEXT and FILE messages qualify unless a subclass overrides
     * this.
     */
    open val canBePinned: Boolean = messageType in arrayOf(
        ChatMessageType.TEXT,
        ChatMessageType.FILE,
    ) && messageState != MessageState.DELETED

    open val mentions: List<MentionInfo> = mentions

    /**
     * The linkInfo accessors read and write this property, so listeners bound to it see every
     * assignment made through linkInfo.
     */
    val linkedMessageProperty: ObjectProperty<LinkedMessageInfo> = SimpleObjectProperty(linkInfo)
    var linkInfo: LinkedMessageInfo?
        get() = linkedMessageProperty.get()
        set(value) = linkedMessageProperty.set(value)

    /**
     * Builds a model from a stored message: text starts empty, hasComments is false and pinType
     * stays NONE, while status, state, comment counts, comment read time and mentions come from
     * the entity.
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
        mentions = entity.mentions,
    )

    /**
     * Builds a model for a comment, which is always a TEXT message with status NONE, state
     * ORIGINAL, zero comment counts and no mentions; the last-read time comes from the caller, not
     * from the entity.
     */
    constructor(
        commentMessageEntity: CommentEntity,
        authorModelMessage: MessageAuthorModel,
        commentReadLastTime: DateTime,
        isLastRead: Boolean,
        isOwnMessage: Boolean,
        linkedMessageModel: BaseMessageModel? = null,
        linkInfo: LinkedMessageInfo? = null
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
        mentions = emptyList(),
    )

    var id = messageId
    abstract fun getChatItemType(): ChatItemType
    val type = messageType
    var date = messageTime
    var text = messageText
    val isOwn = messageIsOwn
    var withNewMessagesPanel = false
    var isSameDay: Boolean = true
    var author = messageAuthor
    var status = messageStatus
    var state = messageState
    var hasComments = messageHasComment
    var isLastRead = messageIsLastRead
    var linkedMessageModel = linkedMessageModel
    var backgroundAnimationPercentage = 0.0
    var wordFormsForHighlight: Set<String> = setOf()
    var textForHighlight: String = ""
    var selectIndexStart: Int = -1
    var selectIndexEnd: Int = -1

    // Messages bound to a deleted file that no longer exists locally cannot be selected
    open val selectable: Boolean
        get() {
            // A message also needs a non-deleted state and a status of IS_SENT or IS_READ. A TEXT
            // message with no linked file passes the file check because null differs from DELETED.
            // The unchecked cast after || runs only when the safe cast already found a DELETED
            // file, and types other than TEXT and FILE are never selectable here.
            return (type == ChatMessageType.TEXT && ((linkedMessageModel as? FileMessageModel)?.fileStatus != ChatFileStatus.DELETED || (linkedMessageModel as FileMessageModel).fileIsExist) || type == ChatMessageType.FILE && ((this as? FileMessageModel)?.fileStatus != ChatFileStatus.DELETED || (this as FileMessageModel).fileIsExist)) && state != MessageState.DELETED && (status == MessageStatus.IS_SENT || status == MessageStatus.IS_READ)
        }

    var dynamicTextLength = -1
    var origSelectIndexStart: Int = -1
    var origSelectIndexEnd: Int = -1
    var selected: Boolean = false

    /**
     * Orders messages for the list: IN_PROGRESS or ERROR messages come before all others, then
     * later dates before earlier ones, then ids ascending. Example: for two sent messages at 10:00
     * and 10:05, the 10:00 one gets other.date.compareTo(date) > 0, so it sorts after the 10:05
     * one.
     */
    override fun compareTo(other: BaseMessageModel): Int {
        if ((other.status == MessageStatus.IN_PROGRESS || other.status == MessageStatus.ERROR) && status != MessageStatus.IN_PROGRESS && status != MessageStatus.ERROR) return 1
        if ((status == MessageStatus.IN_PROGRESS || status == MessageStatus.ERROR) && other.status != MessageStatus.IN_PROGRESS && other.status != MessageStatus.ERROR) return -1

        return (other.date.compareTo(date)).takeIf { it != 0 } ?: id.compareTo(other.id)
    }

    open fun isQuoteOnly(): Boolean = false
    open fun canBeEdit(): Boolean = false
    open fun canBeDeleted(): Boolean = false
    open fun canShowReaction(): Boolean = false

    /**
     * Returns whole seconds elapsed since date, truncating both instants to seconds first; now at
     * 100900 ms and date at 99100 ms gives 100 - 99 = 1.
     */
    fun getTimeLeft() = DateTime.now().millis / 1000 - date.millis / 1000

    /**
     * Dates are compared by millis, so the same instant in different zones counts as equal; the
     * highlight, selection and animation fields are left out, so changing them keeps two models
     * equal.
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
        if (linkedMessageModel != other.linkedMessageModel) return false
        if (pinType != other.pinType) return false

        return true
    }

    /**
     * Hashes only a subset of the fields that equals compares, which keeps equal models hashing
     * alike; date is again hashed by its millis.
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
