package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.CreateTicketMessageData
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.utils.getLocalizedTicketDeadlineAndError
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.removeStartZeros
import com.fenteno.desktop.utils.toLocal
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

class ChatMessageModelFabric : IChatMessageModelFabric {
    @Inject
    lateinit var interactor: IMessageFabricInteractor

    private suspend fun createSupportLineTicketSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean
    ): TicketMessageModel {
        // Smart cast: any other entity type fails here with a ClassCastException before anything
        // is parsed.
        messageEntity as SupportLineMessageEntity
        var ticketID = ""
        var ticketInitiatorID = ""
        var ticketOwnerID = ""
        var ticketServiceNumber = ""

        // messageEntity.authorID равен нулевому ID если автор это системный администратор АРМ ПП
        val ticketInitiator = if (messageEntity.authorID == "00000000-0000-0000-0000-000000000000") {
            MessageAuthorModel(
                "00000000-0000-0000-0000-000000000000",
                "",
                "",
                tr("messages.system_message_support_line_ticket_admin_of_ppa"),
                false
            )
        } else {
            getAgentAuthorModel(messageEntity.authorID)
        }
        // Only direct children of the root "fenteno" element are read. Unknown children are
        // skipped, and if a tag repeats, its last value wins. Any field missing from the XML stays
        // an empty string.
        konsumeXml(messageEntity.text).use {
            it.child("fenteno") {
                // Reads the ticket fields from the children of the root element
                children(Names.any()) {
                    when (name.localPart) {
                        "ticket_id" -> ticketID = text()
                        "service_number" -> ticketServiceNumber = text()
                        "owner_id" -> ticketOwnerID = text()
                        "initiator_id" -> ticketInitiatorID = text()
                        else -> skipContents()
                    }
                }
            }
        }

        val agent = interactor.getAgent(getCurrentUserID())
        // True only when the current agent's counterpart does not own the ticket and the current
        // user is not its initiator.
        val canNotOpenTicket = ticketOwnerID != agent.counterpartEntity.id && getCurrentUserID() != ticketInitiatorID

        // Only the four ticket message types are accepted. Any other type throws, so a new ticket
        // message type needs its own branch.
        val messageTextId = when (messageEntity.messageType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED -> {
                tr("messages.ticket_state_add")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED -> {
                tr("messages.ticket_state_changed")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED -> {
                tr("messages.ticket_state_finished")
            }
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> {
                tr("messages.ticket_state_canceled")
            }
            else -> throw IllegalArgumentException("Message is not SupportLineTicketSystemMessage: ${messageEntity.messageType}")
        }

        // The service number has RegexHolder.SERVICE_NUMBER matches stripped and leading zeros
        // removed. The same cleaned number is used for the "№ " label below.
        val titleTextId =
            tr("messages.system_message_support_line_ticket_text",
                ticketServiceNumber.replace(RegexHolder.SERVICE_NUMBER, "").removeStartZeros())

        val systemMessageModel = TicketMessageModel(
            messageEntity,
            ticketInitiator,
            isLastRead,
            messageEntity.authorID == getCurrentUserID(),
            titleTextId,
            messageTextId,
            ticketID,
            ticketOwnerID,
            canNotOpenTicket,
            "№ " + ticketServiceNumber.replace(RegexHolder.SERVICE_NUMBER, "")
                .removeStartZeros(),
            "",
            null
        )

        // Ticket details are filled in only for creation messages. The other types keep just the
        // basic fields set above.
        if (messageEntity.messageType == ChatMessageType.SUPPORT_LINE_TICKET_CREATED) {
            // When the message carries ticketData, the support line comes from it. Otherwise it is
            // taken from the cached ticket below.
            var supportLine: BaseSupportLineEntity? =
                messageEntity.ticketData?.supportLineID?.let { interactor.getSupportLine(it) }
            // If there is no ticketData and reading the cached ticket fails, the error is logged
            // at debug level. The model is then returned without ticket details and keeps its
            // original text.
            val ticketInfo = messageEntity.ticketData ?: try {
                val realTicket = interactor.getTicketFromCache(ticketID)
                supportLine = interactor.getSupportLine(realTicket.supportLineID)
                CreateTicketMessageData(
                    realTicket.summary ?: "",
                    realTicket.description ?: "",
                    realTicket.deadline ?: "",
                    TicketPriority.valueOf(realTicket.priority.name),
                    realTicket.ticketStatus,
                    realTicket.ticketKind,
                    realTicket.ticketType,
                    realTicket.ticketChannel,
                    realTicket.executor,
                    realTicket.initiator,
                    realTicket.updateTime,
                    realTicket.id,
                    realTicket.ownerID,
                    realTicket.transactionID,
                    realTicket.supportLineID,
                    realTicket.number,
                    realTicket.creationTime?.millis ?: 0,
                    realTicket.initiator.id,
                    realTicket.initiator.counterpartId,
                    realTicket.executor.id,
                    realTicket.authorId,
                    realTicket.duration,
                    realTicket.result,
                    realTicket.isShadowing,
                    realTicket.hasImportantEvents,
                    realTicket.unreadCount,
                    realTicket.lastReadTime?.millis ?: 0)
            } catch (e: Exception) {
                LogUtils.debug(javaClass.simpleName,
                               "Can't create ticket entity with id = $ticketID in message ${messageEntity.messageID} error: ${e.message}")
                null
            }
            if (ticketInfo != null) {
                val isClosed =
                    ticketInfo.ticketStatus?.type == TicketStatusEntity.Type.FINISHED || ticketInfo.ticketStatus?.type == TicketStatusEntity.Type.CANCELLED
                // A close time exists only for finished or cancelled tickets. It is passed into
                // the deadline localization.
                val closeTime = if (isClosed) ticketInfo.updateTime?.toLocal() else null
                val deadlineAndError = ticketInfo.ticketDeadline.getLocalizedTicketDeadlineAndError(closeTime)
                val initiatorFromMyCompany = ticketInfo.counterpartInitiatorID == interactor.getAgent(getCurrentUserID()).counterpartId
                val initiator = interactor.getAgent(ticketInfo.initiatorID)
                systemMessageModel.ticketDeadlineError = deadlineAndError.third
                systemMessageModel.ticketDeadline = ticketInfo.ticketDeadline
                systemMessageModel.localizedDeadline = deadlineAndError.first
                systemMessageModel.ticketCloseTime = closeTime
                systemMessageModel.ticketExecutor = ticketInfo.ticketExecutor
                systemMessageModel.ticketInitiator = ticketInfo.ticketInitiator
                // The initiator's post, then department, is shown only when the initiator belongs
                // to the current user's counterpart. Otherwise the counterpart name is shown.
                systemMessageModel.ticketInitiatorSecondLineText =
                    if (initiator.post.isNotEmpty() && initiatorFromMyCompany) {
                        initiator.post
                    } else if (initiator.departmentName?.isNotNullOrEmpty() == true && initiatorFromMyCompany) {
                        initiator.departmentName
                    } else {
                        initiator.counterpartEntity.counterpartName
                    }
                systemMessageModel.ticketSupportLine = supportLine
                systemMessageModel.ticketStatus = ticketInfo.ticketStatus
                systemMessageModel.ticketSummary = ticketInfo.ticketSummary
                systemMessageModel.ticketType = ticketInfo.ticketType?.name ?: ""
                systemMessageModel.ticketTypeId = ticketInfo.ticketType?.id ?: ""
                systemMessageModel.ticketDescription = ticketInfo.ticketDescription
                // A null priority is looked up by an empty name.
                systemMessageModel.ticketPriority = TicketEntity.Priority.fromName(ticketInfo.ticketPriority?.name ?: "")
                systemMessageModel.ticketDeadlineError = deadlineAndError.third
                // The text becomes the ticket title only when ticket details were found.
                systemMessageModel.text = titleTextId
            }
        }
        return systemMessageModel
    }

}
