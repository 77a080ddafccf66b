/*
 * Sets a ticket message's initiator and then its second display line. It picks the post, the
 * department name or the counterpart name, depending on which is filled and whether the ticket
 * comes from the current user's counterpart.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

suspend fun ClientUserChatFragment.updateTicketInitiatorText(
    message: BaseMessageModel,
    initiator: AgentEntity?,
    clientCompanyEntityShort: AgentShortEntity,
) {
    val ticketMessage = (message as TicketMessageModel).apply {
        ticketInitiator = initiator as AgentShortEntity
    }
    // True when the client company id equals the current user agent's counterpartId.
    val ticketFromMyTeam =
        clientCompanyEntityShort.id == ticketDataInteractor.getCurrentUserAgent().counterpartId
    val initiatorAgent =
        ticketDataInteractor.getAgent(ticketMessage.ticketInitiator?.id ?: "")!!
    // Post if filled and own team, else department if filled and own team, else counterpart name;
    // a ticket from another counterpart always gets the counterpart name.
    ticketMessage.ticketInitiatorSecondLineText = (
        if (!ticketMessage.ticketInitiator?.post.isNullOrEmpty() && ticketFromMyTeam) {
            ticketMessage.ticketInitiator?.post
        } else if (initiatorAgent.departmentName?.isNotNullOrEmpty() == true
            && ticketFromMyTeam) {
            initiatorAgent.departmentName
        } else {
            initiatorAgent.counterpartEntity.counterpartName
        }
    )
}
