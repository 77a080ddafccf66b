/*
 * Refreshes the ticket-creation message in the chat list with current ticket data from the cache.
 * It finds the message by ticket id and copies it. It then fills the copy with deadline, people,
 * support line and ticket fields, and hands it to updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

suspend fun BaseChatFragment<*>.updateTicketMessage(ticketId: String) {
    // Working on a copy leaves the listed model untouched until updateItems takes the new one. If
    // no matching creation message is listed, the function returns before any lookups.
    val ticketCreationMessage = (synchronizedItemsList
        .filterIsInstance<TicketMessageModel>()
        .firstOrNull { it.ticketID == ticketId && it.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED }
        ?.copy() ?: return) as TicketMessageModel

    val fullTicket = ticketDataInteractor.getTicketFromCache(ticketId) as TicketFullEntity

    val localizedTicketDeadAndError = dateTimeUtils.getLocalizedTicketDeadlineAndError(
        fullTicket.deadline ?: "",
        ticketCreationMessage.ticketCloseTime
    )

    val localizedTicketDeadline = localizedTicketDeadAndError.first
    val ticketDeadlineError = localizedTicketDeadAndError.third

    // True when the ticket's initiating counterpart is the current user agent's counterpart.
    val counterpartFromMyCompany = fullTicket.counterpartInitiator.id == ticketDataInteractor.getCurrentUserAgent().counterpartId

    val iniAgent = ticketDataInteractor.getAgent(fullTicket.initiator.id)

    // Initiators from the own company show their post or department, others the counterpart name
    val secondLineText =
        if (fullTicket.initiator.post.isNotEmpty() && counterpartFromMyCompany) {
            fullTicket.initiator.post
        } else {
            // The department is used only when the post is empty and the counterpart matches.
            if (iniAgent?.departmentName != null && iniAgent.departmentName.isNotNullOrEmpty() && counterpartFromMyCompany) {
                iniAgent.departmentName
            } else {
                // This yields null when the agent or its counterpart entity is unknown.
                iniAgent?.counterpartEntity?.counterpartName
            }
        }

    ticketCreationMessage.apply {
        isTicketDeadlineError = ticketDeadlineError
        localizedDeadline = localizedTicketDeadline

        ticketExecutor = fullTicket.executor
        ticketInitiator = fullTicket.initiator
        ticketInitiatorSecondLineText = secondLineText
        ticketSupportLine = ticketDataInteractor.getSupportLineById(fullTicket.supportLineID)
        ticketPriority = fullTicket.priority
        // A missing summary, description or deadline becomes an empty string.
        ticketSummary = fullTicket.summary?: ""
        ticketType = fullTicket.ticketType.name
        ticketDescription = fullTicket.description?: ""
        ticketDeadline = fullTicket.deadline?: ""
        ticketStatus = fullTicket.ticketStatus
    }

    updateItems(listOf(ticketCreationMessage))

}
