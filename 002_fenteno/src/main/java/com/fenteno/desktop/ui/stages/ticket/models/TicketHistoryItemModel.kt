/*
 * Shows one entry of a ticket's history as a chat message, so it can be listed and sorted with the
 * chat's message models. The constructor turns the author entity into a message author and hands
 * the ticket text and status to the base message. Equality, hashing and ordering decide how
 * entries are deduplicated and where they are placed.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatItemType
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.MessageAuthorModel
import org.joda.time.DateTime

/**
 * When the author id equals one fixed value, the author model gets an empty id and a translated
 * label in place of the entity's id and full name.
 */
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
    var isSingleEventInTransaction: Boolean = true
) : BaseMessageModel(
    messageId,
    ChatMessageType.TEXT,
    changeTime,
    MessageAuthorModel(
        if (authorEntity.id == "00000000-0000-0000-0000-000000000000") "" else authorEntity.id,
        authorEntity.avatarOriginal,
        authorEntity.avatarSmall,
        if (authorEntity.id == "00000000-0000-0000-0000-000000000000") tr("tickets.ticket_history_administrator_of_ppa") else authorEntity.fullName,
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
), Comparable<BaseMessageModel> {

    var timeToEditOrDelete = 0

    init {
        this.text = ticketText
    }

    override val type: ChatItemType
        get() = ChatItemType.TICKET_HISTORY

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketHistoryItemModel) return false

        if (historyMessageType == "MESSAGE") // message entries are matched by their text message id
        {
            if (textMessageId != other.textMessageId) return false
        } else {
            if (id != other.id) return false
        }

        // In both branches, entries by different authors never count as equal, even when their
        // message ids match.
        if (author.id != other.author.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = author.id.hashCode()
        // Builds the hash from the same key that equals picks by historyMessageType, plus the
        // author id.
        result = 31 * result + (if (historyMessageType == "MESSAGE") textMessageId else id).hashCode()
        return result
    }

    /**
     * Entries whose status is IN_PROGRESS or ERROR sort before all others. Within each group, a
     * later changeTime sorts first, and equal times fall back to id order.
     */
    override fun compareTo(other: BaseMessageModel): Int {
        if ((other.status == MessageStatus.IN_PROGRESS || other.status == MessageStatus.ERROR) &&
            status != MessageStatus.IN_PROGRESS && status != MessageStatus.ERROR
        ) {
            return 1
        }
        if ((status == MessageStatus.IN_PROGRESS || status == MessageStatus.ERROR) &&
            (other.status != MessageStatus.IN_PROGRESS && other.status != MessageStatus.ERROR)
        ) {
            return -1
        }
        // Throws ClassCastException if another BaseMessageModel subclass gets here, so only
        // history entries can be compared past this point.
        other as TicketHistoryItemModel
        // The arguments are reversed to sort by descending time. With this entry at 1000 ms and
        // the other at 2000 ms the result is 1, so this entry sorts after the newer one.
        val timeDiff = other.changeTime.millis.compareTo(changeTime.millis)
        return if (timeDiff == 0) id.compareTo(other.id) else timeDiff
    }

    override fun copy(): TicketHistoryItemModel {
        val model =
            TicketHistoryItemModel(
                messageId,
                authorEntity,
                changeTime,
                ticketText,
                historyMessageType,
                authorIsCurrentUser,
                textMessageId,
                messageState,
                messageStatus,
                isSingleEventInTransaction
            )
                .also { copy ->
                    copy.withNewMessagesPanel = this.withNewMessagesPanel
                    // These fields are not constructor parameters, so without these lines the copy
                    // would lose its panel flag, last-read flag, edit timer and date.
                    copy.isLastRead = this.isLastRead
                    copy.timeToEditOrDelete = this.timeToEditOrDelete
                    copy.date = this.date

                }

        return model
    }
}
