/*
 * Refreshes the "support line ticket created" message card for one ticket. It finds that card in
 * synchronizedItemsList and copies it. It then fills the copy with the cached ticket, the current
 * agent and the initiator agent data, and passes it to updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

suspend fun BaseChatFragment<*>.onTicketUpdate(ticketId: String) {
    // Only a TicketMessageModel with this ticketID and type SUPPORT_LINE_TICKET_CREATED matches,
    // and the first match wins. With no match the function returns and changes nothing.
    val model = synchronizedItemsList.filterIsInstance<TicketMessageModel>()
        .find { it.ticketID == ticketId && it.type == ChatMessageType.SUPPORT_LINE_TICKET_CREATED }
        ?.copy() ?: return

    val ticket = ticketDataInteractor.getTicketFromCache(ticketId)
    // A null ticket deadline is passed as an empty string, and the middle value of the returned
    // triple is ignored.
    val (newLocalizedDeadline, _, isDeadlineError) = dateTimeUtils.getLocalizedTicketDeadlineAndError(
        ticket.deadline ?: "",
        (model as TicketMessageModel).ticketCloseTime
    )
    val initiatorFromMyCompany =
        ticket.counterpartInitiator.id == ticketDataInteractor.getCurrentAgentShort().counterpartId
    val initiatorAgent =
        ticketDataInteractor.getAgent(ticket.initiator.id)
    (model).also {
        it.ticketDeadlineError = isDeadlineError
        it.localizedDeadline = newLocalizedDeadline
        it.ticketExecutor = ticket.executor
        it.ticketInitiator = ticket.initiator
        // Shows the initiator's post, or else their department name, only when the initiator's
        // counterpart is the current agent's counterpart. Otherwise it shows the counterpart name.
        // For example, same company with an empty post and a null department falls through to the
        // counterpart name.
        it.ticketInitiatorSecondLineText =
            if (ticket.initiator.post.isNotEmpty() && initiatorFromMyCompany) {
                ticket.initiator.post
            } else if (initiatorAgent.departmentName?.isNotNullOrEmpty() == true && initiatorFromMyCompany) {
                initiatorAgent.departmentName
            } else {
                initiatorAgent.counterpartEntity.counterpartName
            }
        it.ticketSupportLine = ticketDataInteractor.getSupportLineById(ticket.supportLineID)
        it.ticketPriority = ticket.priority
        it.ticketSummary = ticket.summary ?: ""
        it.ticketType = ticket.ticketType.name

        it.ticketDescription = ticket.description ?: ""

        it.ticketDeadline = ticket.deadline ?: ""

        it.ticketStatus = ticket.ticketStatus
    }
    // Only this one refreshed model is handed over.
    updateItems(listOf(model))
}
