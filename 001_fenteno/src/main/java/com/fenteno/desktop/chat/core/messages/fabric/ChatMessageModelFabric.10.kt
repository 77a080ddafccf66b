package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.CreateTicketMessageData
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.anyName
import com.gitlab.mvysny.konsumexml.konsumeXml

class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val currentUserID: String
) : IChatMessageModelFabric {

    companion object {
        private val systemAgentID = "00000000-0000-0000-0000-000000000000"
    }
    
    
    private suspend fun createSupportLineTicketSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean
    ): TicketMessageModel {
        // Callers must pass a SupportLineMessageEntity; any other MessageEntity makes this cast
        // throw before anything is built.
        messageEntity as SupportLineMessageEntity
        // Each field stays empty when its element is missing from the XML body.
        var ticketID = ""
        var serviceNumber = ""
        var ticketOwnerID = ""
        var initiatorID = ""
        // Messages from systemAgentID get a localized author name instead of an agent lookup.
        val authorModel: MessageAuthorModel = if (messageEntity.authorID == systemAgentID) {
            MessageAuthorModel(
                agentID = systemAgentID,
                postName = "",
                departmentName = "",
                fio = localeService.tr("messages.system_message_support_line_ticket_admin_of_ppa"),
                isDeleted = false
            )
        } else {
            getAgentAuthorModel(messageEntity.authorID)
        }

        // The ticket fields are read from the XML body of the message
        messageEntity.text
            .konsumeXml()
            .use { konsumer ->
                konsumer.child("fenteno") {
                    // Only direct children of the "fenteno" root are read. Unknown elements are
                    // skipped, and a repeated element overwrites the earlier value.
                    children(anyName) {
                        when (localName) {
                            "ticketID" -> ticketID = text()
                            "serviceNumber" -> serviceNumber = text()
                            "ticketOwnerID" -> ticketOwnerID = text()
                            "initiatorID" -> initiatorID = text()
                            else -> skipContents()
                        }
                    }
                }
            }

        val profileEntity = interactor.getAgent(currentUserID)
        // The ticket can't be opened only when the owner isn't the current agent's counterpart and
        // the current user isn't the initiator.
        val canNotOpenTicket =
            ticketOwnerID != profileEntity.counterpartEntity.id && currentUserID != initiatorID

        // Only the four support line ticket types are accepted. Any other type throws, but only
        // after the XML body has been parsed and the current agent looked up.
        val message = when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> localeService.tr("messages.ticket_state_add")
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> localeService.tr("messages.ticket_state_changed")
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> localeService.tr("messages.ticket_state_finished")
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> localeService.tr("messages.ticket_state_canceled")
            else -> {
                throw java.lang.IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${messageEntity.messageType}")
            }
        }
        // The number shown has the SERVICE_NUMBER matches removed and is passed through
        // removeStartZeros; an empty service number gives an empty number.
        val title =
            localeService.tr(
                "messages.system_message_support_line_ticket_text",
                RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()
            )


        val ticketMessageModel =
            TicketMessageModel(
                messageEntity = messageEntity,
                messageDateTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime),
                messageAuthorModel = authorModel,
                isLastReadMessage = isLastRead,
                isMine = messageEntity.authorID == currentUserID,
                title = title,
                text = message,
                ticketID = ticketID,
                ownerID = ticketOwnerID,
                cantOpenTicket = canNotOpenTicket,
                serviceNumber = "№ ${RegexHolder.SERVICE_NUMBER.replace(serviceNumber, "").removeStartZeros()}",
                canExecute = "",
                ticketData = null
            )

        // Only "created" messages get the full ticket card; changed, completed and canceled
        // messages stop here with the plain model.
        if (messageEntity.messageType != ChatMessageType.SUPPORT_LINE_TICKET_CREATED) return ticketMessageModel


        // Stays null when the message carries no ticket data, unless the cache fallback below sets
        // it.
        var supportLine: BaseSupportLineEntity? = (messageEntity as SupportLineMessageEntity)
            .ticketData
            ?.supportLineID
            ?.let { interactor.getSupportLine(it) }
        // Ticket details embedded in the message win; otherwise the ticket is rebuilt from the
        // cache. Any exception there, including an unknown priority name in valueOf, is logged and
        // the plain model is returned instead of failing the whole message.
        val ticketData = (messageEntity as SupportLineMessageEntity)
            .ticketData
            ?: try {
                val ticketEntity = interactor.getTicketFromCache(ticketID)
                supportLine = interactor.getSupportLine(ticketEntity.supportLineID)

                CreateTicketMessageData(
                    ticketSummary = ticketEntity.summary ?: "",
                    ticketDescription = ticketEntity.description ?: "",
                    ticketDeadline = ticketEntity.deadline ?: "",
                    ticketPriority = TicketPriority.valueOf(ticketEntity.priority.name),
                    ticketStatus = ticketEntity.ticketStatus,
                    ticketType = ticketEntity.ticketType,
                    ticketKind = ticketEntity.ticketKind,
                    ticketChannel = ticketEntity.ticketChannel,
                    ticketExecutor = ticketEntity.executor,
                    ticketInitiator = ticketEntity.initiator,
                    updateTime = ticketEntity.updateTime,
                    ticketID = ticketEntity.id,
                    ownerID = ticketEntity.ownerID,
                    transactionID = ticketEntity.transactionID,
                    supportLineID = ticketEntity.supportLineID,
                    number = ticketEntity.number,
                    creationTime = ticketEntity.creationTime?.millis ?: 0,
                    counterpartInitiatorID = ticketEntity.initiator.counterpartId,
                    initiatorID = ticketEntity.initiator.id,
                    executorId = ticketEntity.executor.id,
                    authorId = ticketEntity.authorId,
                    duration = ticketEntity.duration,
                    result = ticketEntity.result,
                    isShadowing = ticketEntity.isShadowing,
                    hasImportantEvents = ticketEntity.hasImportantEvents,
                    unreadCount = ticketEntity.unreadCount,
                    lastReadTime = ticketEntity.lastReadTime?.millis ?: 0
                )
            } catch (e: java.lang.Exception) {
                logService.debug(
                    this.javaClass.simpleName,
                    "Can't create ticket entity with id = $ticketID "
                            + "in message ${messageEntity.messageID} error: ${e.message}"
                )
                null
            }
            ?: return ticketMessageModel

        // Only finished or cancelled tickets have a close date, taken from the last update time;
        // open tickets pass null.
        val ticketCloseDate = when (ticketData.ticketStatus?.type) {
            TicketStatusEntity.Type.FINISHED, TicketStatusEntity.Type.CANCELLED -> {
                ticketData.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }
            }

            else -> {
                null
            }
        }

        // Only the first (localized deadline) and third (deadline error) values of the result are
        // used.
        val deadlineComputed = dateTimeUtils.getLocalizedTicketDeadlineAndError(
            ticketData.ticketDeadline,
            ticketCloseDate
        )


        // This compares the ticket initiator's counterpart with the current agent's counterpart.
        // It is separate from the model's isMine, which compares message authorship.
        val isMine = ticketData.counterpartInitiatorID ==
                interactor.getAgent(currentUserID).counterpartId

        val initiatorName = let {
            val author = interactor.getAgent(ticketData.initiatorID)

            // Post, then department, is shown only for the current agent's own counterpart.
            // Otherwise the initiator's counterpart name is shown.
            fun getPost() = if (!author.post.isNullOrEmpty() && isMine) {
                author.post
            } else if (author.departmentName?.isNotNullOrEmpty() == true && isMine) {
                author.departmentName
            } else {
                author.counterpartEntity.counterpartName
            }

            getPost()
        }

        // apply changes and returns the same model. For created tickets the text becomes the
        // title, replacing the state text set above.
        return ticketMessageModel.apply {
            this.ticketDeadlineError = deadlineComputed.third
            this.ticketDeadline = ticketData.ticketDeadline
            this.localizedDeadline = deadlineComputed.first
            this.ticketCloseTime = ticketCloseDate
            this.ticketExecutor = ticketData.ticketExecutor
            this.ticketInitiator = ticketData.ticketInitiator
            this.ticketInitiatorSecondLineText = initiatorName
            this.ticketSupportLine = supportLine
            this.ticketStatus = ticketData.ticketStatus
            this.ticketSummary = ticketData.ticketSummary
            this.ticketType = ticketData.ticketType?.name ?: ""
            this.ticketTypeId = ticketData.ticketType?.id ?: ""
            this.ticketDescription = ticketData.ticketDescription
            this.ticketPriority = TicketPriority.fromName(ticketData.ticketPriority?.name ?: "")
            this.ticketDeadlineError = deadlineComputed.third
            this.text = title
        }
    }

}
