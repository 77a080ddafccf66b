/*
 * Models one ticket history event as a chat list item. It maps an agent entity to the base author
 * model and the change time to the message time. equals, hashCode and compareTo together decide
 * how events are matched and ordered: MESSAGE events are keyed by the text message they point to
 * and other events by their own id. Items sort with pending or failed ones first, then newest
 * change first. copy rebuilds an item through the primary constructor.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

/**
 * Comment fields are fixed to none and messageIsLastRead to false, and the base message type is
 * always TEXT whatever historyMessageType holds.
 */
class TicketHistoryItemModel (
    val messageId: String,
    var authorEntity: AgentShortEntity,
    var changeTime: DateTime,
    var ticketText: String,
    var historyMessageType: String,
    var authorIsCurrentUser: Boolean,
    var textMessageId: String,
    var messageState: MessageState = MessageState.ORIGINAL,
    var messageStatus: MessageStatus = MessageStatus.NONE,
    var isSingleEventInTransaction: Boolean = true,
    val authorAdminLocale: String
) : BaseMessageModel(
    messageId = messageId,
    messageType = ChatMessageType.TEXT,
    messageTime = changeTime,
    // The all-zero agent id stands for the administrator
    messageAuthor = MessageAuthorModel(
            id = if (authorEntity.id == "00000000-0000-0000-0000-000000000000") "" else authorEntity.id,
            avatarSrc = authorEntity.avatarOriginal,
            smallAvatarSrc = authorEntity.avatarSmall,
            name = if (authorEntity.id == "00000000-0000-0000-0000-000000000000") authorAdminLocale else authorEntity.fullName
        ),
    messageText = ticketText,
    messageStatus = messageStatus,
    messageState = messageState,
    messageIsOwn = authorIsCurrentUser,
    messageHasComment = false,
    commentsCount = 0,
    unreadComments = 0,
    lastReadCommentsTime = DateTime.now(),
    messageIsLastRead = false
), Comparable<BaseMessageModel> {
    /**
     * Starts at 0 and is carried over by copy.
     */
    var timeToEditOrDelete: Int = 0

    init { this.text = ticketText }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketHistoryItemModel) return false

        // A MESSAGE event is matched by the text message it refers to, and any other event by its
        // own id. The author must match in both cases. A MESSAGE event only matches another MESSAGE event.
        if (historyMessageType == "MESSAGE" || other.historyMessageType == "MESSAGE") {
            if (historyMessageType != other.historyMessageType || textMessageId != other.textMessageId) return false
        } else if (id != other.id) return false
        if (author.id != other.author.id) return false

        return true
    }

    /**
     * Mirrors equals by mixing the author id with textMessageId for a MESSAGE event, or with the
     * item's id otherwise, so equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = author.id.hashCode()
        result = 31 * result + (if (historyMessageType == "MESSAGE") textMessageId else id).hashCode()
        return result
    }

    /**
     * Items with status IN_PROGRESS or ERROR sort before all others. For example, a pending item
     * compared with a sent one returns -1.
     */
    override fun compareTo(other: BaseMessageModel): Int {
        if ((other.status == MessageStatus.IN_PROGRESS || other.status == MessageStatus.ERROR) && status != MessageStatus.IN_PROGRESS && status != MessageStatus.ERROR)
            return 1
        if ((status == MessageStatus.IN_PROGRESS || status == MessageStatus.ERROR) && other.status != MessageStatus.IN_PROGRESS && other.status != MessageStatus.ERROR)
            return -1

        // Past the status checks, other must be a TicketHistoryItemModel, otherwise this cast
        // throws ClassCastException.
        other as TicketHistoryItemModel
        // The arguments are swapped so newer changes come first: this at 1000 ms and other at 2000
        // ms gives 1, which places this after other. Equal times fall back to ascending id.
        val timeDiff = other.changeTime.millis.compareTo(this.changeTime.millis)
        return if (timeDiff == 0) {
            this.id.compareTo(other.id)
        } else timeDiff
    }

    /**
     * The constructor rebuilds the author model from authorEntity and authorAdminLocale. Fields
     * outside the constructor, such as the panel flag, the last-read flag and the date, are copied
     * afterwards.
     */
    public override fun copy(): TicketHistoryItemModel {
        val model = TicketHistoryItemModel(
            messageId = this.messageId,
            authorEntity = this.authorEntity,
            changeTime = this.changeTime,
            ticketText = this.ticketText,
            historyMessageType = this.historyMessageType,
            authorIsCurrentUser = this.authorIsCurrentUser,
            textMessageId = this.textMessageId,
            messageState = this.messageState,
            messageStatus = this.messageStatus,
            isSingleEventInTransaction = this.isSingleEventInTransaction,
            authorAdminLocale = authorAdminLocale
        )
        model.withNewMessagesPanel = this.withNewMessagesPanel
        model.isLastRead = this.isLastRead
        model.timeToEditOrDelete = this.timeToEditOrDelete
        model.date = this.date
        return model
    }

    override val itemType: ChatItemType
        get() = ChatItemType.TICKET_HISTORY
}
