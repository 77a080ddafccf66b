/*
 * Models a chat item that shows a ticket, on top of the shared system-message fields. The primary
 * constructor passes the message fields up to SystemMessageModel, always with pin type NONE, and
 * keeps the ticket identity fields. Other ticket details start at defaults and are set afterwards
 * through the mutable properties. The secondary constructor builds the model from a MessageEntity.
 * equals, hashCode and copy must be kept in step whenever a ticket property is added.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import org.joda.time.DateTime

/**
 * Only titleMessage and subTitleMessage are private vals; they are kept so that copy can pass them
 * to a new instance, while the visible text lives in the inherited title and subTitle.
 */
class TicketMessageModel constructor(messageId: String,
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
                                     private val titleMessage: String,
                                     private val subTitleMessage: String,
                                     var ticketID: String,
                                     var ticketOwnerID: String,
                                     var ticketOpenForbidden: Boolean,
                                     var ticketNumber : String,
                                     var localizedDeadline : String,
                                     var ticketCloseTime : DateTime?)
    :SystemMessageModel(messageId,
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
    MessagePinType.NONE) {

    // Nullable even though it starts at STANDARD, so readers must still handle a null priority set
    // by callers.
    var ticketPriority : TicketPriority? = TicketPriority.STANDARD
    var ticketSummary : String = String()
    var ticketType : String = ""
    var ticketTypeId : String = ""
    var ticketDescription : String = ""
    var ticketDeadline : String = ""
    // Null means the status has not been assigned yet.
    var ticketStatus : TicketStatusEntity? = null
    var isTicketDeadlineError : Boolean = false
    var ticketInitiator : AgentShortEntity? = null
    var ticketInitiatorSecondLineText : String? = ""
    var ticketExecutor : AgentShortEntity? = null
    var ticketSupportLine : BaseSupportLineEntity? = null

    // Runs after the superclass constructor, so the inherited title and subTitle are overwritten
    // with the values given here.
    init {
        this.title = titleMessage
        this.subTitle = subTitleMessage
    }

    // Builds the model straight from a stored message. Comment data is not taken from the entity:
    // the model starts with no comments, zero counts and a last-read comment time of the moment of
    // construction.
    constructor(entity : MessageEntity,
                messageTime: DateTime,
                authorModel: MessageAuthorModel,
                isLastRead: Boolean,
                isOwn: Boolean,
                titleMessage: String,
                subTitleMessage: String,
                ticketID: String,
                ticketOwnerID: String,
                ticketOpenForbidden: Boolean,
                ticketNumber : String,
                localizedDeadline : String,
                ticketCloseTime : DateTime?) :this(messageId = entity.messageID,
            messageType = entity.messageType,
            messageTime = messageTime,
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
            ticketCloseTime = ticketCloseTime)

    // Tells the chat list to treat this item as a ticket rather than a plain system message.
    override val type_2: ChatItemType get() = ChatItemType.TICKET

    // Mixes only ticketID and ticketOwnerID into the parent hash. Because equals also compares
    // both fields, equal models always hash alike. For example, a parent hash of 1, a ticketID
    // hash of 2 and an owner hash of 3 give 31*1+2=33, then 31*33+3=1026. Larger values wrap
    // around in Int arithmetic.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + ticketID.hashCode()
        result = 31 * result + ticketOwnerID.hashCode()
        return result
    }

    // Two models are equal only if the parent fields and every listed ticket field match.
    // ticketTypeId, isTicketDeadlineError and ticketOpenForbidden are not compared, so models that
    // differ only in those fields count as equal.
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

    // Rebuilds the model through the primary constructor, then copies every mutable field by
    // reference. Nested objects such as ticketStatus or ticketInitiator are shared with the
    // original, not duplicated.
    override fun copy(): BaseMessageModel {
        val copiesEntity = TicketMessageModel(id, type, date, author, text, status, state, isOwn, hasComments, commentsCount,
                unreadComments, lastReadCommentsTime, isLastRead, titleMessage, subTitleMessage, ticketID,
                ticketOwnerID, ticketOpenForbidden, ticketNumber, localizedDeadline, ticketCloseTime)

        // Display state held in the parent is not a constructor argument, so it has to be carried
        // over here.
        copiesEntity.withNewMessagesPanel = withNewMessagesPanel
        copiesEntity.isLastRead = isLastRead
        copiesEntity.backgroundAnimationPercentage = backgroundAnimationPercentage

        copiesEntity.comment = comment

        copiesEntity.ticketPriority = ticketPriority
        copiesEntity.ticketSummary = ticketSummary
        copiesEntity.ticketType = ticketType
        copiesEntity.ticketTypeId = ticketTypeId
        copiesEntity.ticketDescription = ticketDescription
        copiesEntity.ticketDeadline = ticketDeadline
        copiesEntity.ticketStatus = ticketStatus
        copiesEntity.isTicketDeadlineError = isTicketDeadlineError
        copiesEntity.ticketInitiator = ticketInitiator
        copiesEntity.ticketInitiatorSecondLineText = ticketInitiatorSecondLineText
        copiesEntity.ticketExecutor = ticketExecutor
        copiesEntity.ticketSupportLine = ticketSupportLine

        // The constructor's init block set title and subTitle from the original texts passed at
        // creation. They are reassigned here so that any later change to the original is kept.
        copiesEntity.title = title
        copiesEntity.subTitle = subTitle
        copiesEntity.date = date
        return copiesEntity
    }
}
