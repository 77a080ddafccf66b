/*
 * Turns one history entry into a chat item of type TEXT, mapping change time, author and text onto
 * BaseMessageModel. Equality and hashing use the author plus the linked text message id for
 * MESSAGE entries, or the entry's own id otherwise. compareTo puts in-progress or failed items
 * first and orders the rest by newest change time, then by id. copy() rebuilds the entry from its
 * constructor fields and carries over the list flags and edit timer.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

class TicketHistoryItemModel(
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
    messageId,
    ChatMessageType.TEXT,
    changeTime,
    // An all-zero author id marks an administrator action; it is shown with the localized admin name
    MessageAuthorModel(
        if (authorEntity.id == "00000000-0000-0000-0000-000000000000") "" else authorEntity.id,
        authorEntity.avatarOriginal,
        authorEntity.avatarSmall,
        if (authorEntity.id == "00000000-0000-0000-0000-000000000000") authorAdminLocale else authorEntity.fullName,
        false
    ),
    ticketText,
    messageStatus,
    messageState,
    authorIsCurrentUser,
    false,
    0,
    0,
    DateTime.now(),
    false
),
    Comparable<BaseMessageModel> {

    /**
     * Unlike the text model, this is a plain field that is not part of equality. Only copy()
     * carries it over.
     */
    var timeToEditOrDelete = 0

    init {
        // Sets the base text from ticketText after the base constructor has run.
        text = ticketText
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketHistoryItemModel) return false
        // MESSAGE entries are matched by the linked text message id, all others by their own id.
        // The author must also match. A MESSAGE entry only matches another MESSAGE entry.
        if (historyMessageType == "MESSAGE" || other.historyMessageType == "MESSAGE") {
            if (historyMessageType != other.historyMessageType || textMessageId != other.textMessageId) return false
        } else {
            if (id != other.id) return false
        }
        if (author.id != other.author.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.author.id.hashCode()
        // Follows the same key choice as equals, so entries that are equal always produce the same
        // hash.
        result = 31 * result + (if (historyMessageType == "MESSAGE") this.textMessageId else this.id).hashCode()
        return result
    }

    /**
     * For example, an item with status ERROR compared with one with status NONE returns -1 and
     * sorts first. Two normal items changed at 2000 ms and 1000 ms give 1000.compareTo(2000) = -1,
     * so the newer item comes first.
     */
    override fun compareTo(other: BaseMessageModel): Int {
        val thisProgressOrError = status == MessageStatus.IN_PROGRESS || status == MessageStatus.ERROR
        val messageProgressOrError = other.status == MessageStatus.IN_PROGRESS || other.status == MessageStatus.ERROR

        return if (!thisProgressOrError && messageProgressOrError) {
            1
        } else if (thisProgressOrError && !messageProgressOrError) {
            -1
        } else {
            // When both items are pending or both are not, other must be a TicketHistoryItemModel.
            // Any other BaseMessageModel makes this cast throw ClassCastException.
            other as TicketHistoryItemModel
            val compare = other.changeTime.millis.compareTo(changeTime.millis)
            if (compare == 0)
                // Equal change times fall back to ascending id order, so the order is
                // deterministic.
                id.compareTo(other.id)
            else
                compare
        }
    }

    override fun copy(): TicketHistoryItemModel {
        val newMessageModel = TicketHistoryItemModel(
            messageId,
            authorEntity,
            changeTime,
            ticketText,
            historyMessageType,
            authorIsCurrentUser,
            textMessageId,
            messageState,
            messageStatus,
            isSingleEventInTransaction,
            authorAdminLocale
        )
        // The constructor does not take the panel flag, read marker or edit timer, so they are
        // copied after construction.
        newMessageModel.withNewMessagesPanel = withNewMessagesPanel
        newMessageModel.isLastRead = isLastRead
        newMessageModel.timeToEditOrDelete = timeToEditOrDelete
        newMessageModel.date = date
        return newMessageModel
    }

    override val type_2: ChatItemType get() = ChatItemType.TICKET_HISTORY
}
