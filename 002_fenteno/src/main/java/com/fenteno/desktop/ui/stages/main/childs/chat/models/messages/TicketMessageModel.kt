/*
 * Models a ticket event in the chat feed as a SystemMessageModel that is never pinned. The
 * constructor's title and subtitle strings become the base title and subTitle. Identity fields
 * such as ticket ID, owner and number arrive through the constructor. Descriptive fields such as
 * priority, status, people and deadline text are plain mutable properties set after construction.
 * equals compares most ticket fields while hashCode mixes in only ID and owner. copy() rebuilds
 * through the primary constructor and then reassigns every mutable field.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import org.joda.time.DateTime

class TicketMessageModel(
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
    private var titleMessage: String,
    private var subTitleMessage: String,
    var ticketID: String,
    var ticketOwnerID: String,
    var ticketOpenForbidden: Boolean,
    var ticketNumber: String,
    var localizedDeadline: String,
    var ticketCloseTime: DateTime?,
) : SystemMessageModel(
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
    MessagePinType.NONE
) {
    /**
     * Nullable, but a new instance starts at STANDARD rather than null.
     */
    var ticketPriority: TicketEntity.Priority? = TicketEntity.Priority.STANDARD
    var ticketSummary: String = ""
    var ticketType: String = ""
    var ticketTypeId: String = ""
    var ticketDescription: String = ""
    /**
     * Compared in equals alongside localizedDeadline, so the two strings are kept and checked
     * independently.
     */
    var ticketDeadline: String = ""
    var ticketStatus: TicketStatusEntity? = null
    var isTicketDeadlineError: Boolean = false

    /**
     * The initiator, executor and support line start null and, like the fields above, are set only
     * by assignment after construction and by copy().
     */
    var ticketInitiator: AgentShortEntity? = null
    var ticketInitiatorSecondLineText: String? = ""
    var ticketExecutor: AgentShortEntity? = null
    var ticketSupportLine: BaseSupportLineEntity? = null

    /**
     * titleMessage and subTitleMessage only seed title and subTitle here. Later changes go to
     * title and subTitle, which is why copy() reassigns those from the current values.
     */
    init {
        title = titleMessage
        subTitle = subTitleMessage
    }

    /**
     * Takes message text from the entity itself, unlike the text model, and starts with no
     * comments, zero unread and lastReadCommentsTime set to the current time.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        titleMessage: String,
        subTitleMessage: String,
        ticketID: String,
        ticketOwnerID: String,
        ticketOpenForbidden: Boolean,
        ticketNumber: String,
        localizedDeadline: String,
        ticketCloseTime: DateTime?,
    ) : this(
        messageId = entity.messageID,
        messageType = entity.messageType,
        messageTime = entity.messageTime,
        messageAuthor = authorModel,
        messageText = entity.text,
        messageStatus = entity.status,
        messageState = entity.state,
        messageIsOwn = isOwn,
        messageHasComment = false,
        commentsCount = 0,
        unreadComments = 0,
        lastReadCommentsTime = DateTime.now(),
        messageIsLastRead = isLastRead,
        titleMessage = titleMessage,
        subTitleMessage = subTitleMessage,
        ticketID = ticketID,
        ticketOwnerID = ticketOwnerID,
        ticketOpenForbidden = ticketOpenForbidden,
        ticketNumber = ticketNumber,
        localizedDeadline = localizedDeadline,
        ticketCloseTime = ticketCloseTime
    )

    /**
     * Only the base hash plus ticketID and ticketOwnerID are mixed in. Models that equals treats
     * as equal always share both, so their hashes match. Each step multiplies by 31 before adding:
     * a base hash of 1 and an ID hash of 2 give 33 before the owner is added.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + ticketID.hashCode()
        result = 31 * result + ticketOwnerID.hashCode()
        return result
    }

    /**
     * ticketTypeId, isTicketDeadlineError and ticketOpenForbidden are not compared, so models
     * differing only in those count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketMessageModel) return false
        if (!super.equals(other)) return false

        if (ticketID != other.ticketID) return false
        if (ticketOwnerID != other.ticketOwnerID) return false
        if (ticketDescription != other.ticketDescription) return false
        if (ticketNumber != other.ticketNumber) return false
        if (ticketSummary != other.ticketSummary) return false
        if (ticketType != other.ticketType) return false
        if (ticketDeadline != other.ticketDeadline) return false
        if (localizedDeadline != other.localizedDeadline) return false
        if (ticketCloseTime != other.ticketCloseTime) return false
        if (ticketInitiator != other.ticketInitiator) return false
        if (ticketSupportLine != other.ticketSupportLine) return false
        if (ticketInitiatorSecondLineText != other.ticketInitiatorSecondLineText) return false
        if (ticketPriority != other.ticketPriority) return false
        if (ticketStatus != other.ticketStatus) return false
        if (ticketExecutor != other.ticketExecutor) return false

        return true
    }

    override fun getType(): ChatItemType = ChatItemType.TICKET

    /**
     * The constructor receives the original titleMessage and subTitleMessage. The current title
     * and subTitle are restored further down, after the other fields are set.
     */
    override fun copy(): BaseMessageModel =
        TicketMessageModel(
            messageId = this.id,
            messageType = this.type,
            messageTime = this.date,
            messageAuthor = this.author,
            messageText = this.text,
            messageStatus = this.status,
            messageState = this.state,
            messageHasComment = this.hasComments,
            commentsCount = this.commentsCount,
            unreadComments = this.unreadComments,
            lastReadCommentsTime = this.lastReadCommentsTime,
            messageIsLastRead = this.isLastRead,
            messageIsOwn = this.isOwn,
            titleMessage = this.titleMessage,
            subTitleMessage = this.subTitleMessage,
            ticketID = this.ticketID,
            ticketOwnerID = this.ticketOwnerID,
            ticketOpenForbidden = this.ticketOpenForbidden,
            ticketNumber = this.ticketNumber,
            localizedDeadline = this.localizedDeadline,
            ticketCloseTime = this.ticketCloseTime
        ).also {
            it.withNewMessagesPanel = this.withNewMessagesPanel
            it.lastRead = this.isLastRead
            it.backgroundAnimationPercentage = this.backgroundAnimationPercentage

            // comment is not a constructor parameter, so it is copied here explicitly, as in the
            // rest of this block.
            it.comment = this.comment

            it.ticketPriority = this.ticketPriority
            it.ticketSummary = this.ticketSummary
            it.ticketType = this.ticketType
            it.ticketTypeId = this.ticketTypeId
            it.ticketDescription = this.ticketDescription
            it.ticketDeadline = this.ticketDeadline

            it.ticketStatus = this.ticketStatus
            it.isTicketDeadlineError = this.isTicketDeadlineError

            it.ticketInitiator = this.ticketInitiator
            it.ticketInitiatorSecondLineText = this.ticketInitiatorSecondLineText
            it.ticketExecutor = this.ticketExecutor
            it.ticketSupportLine = this.ticketSupportLine

            // Overrides the values init derived from titleMessage and subTitleMessage, so edits
            // made to title or subTitle after construction survive the copy.
            it.title = this.title
            it.subTitle = this.subTitle

            it.date = this.date
        }
}
