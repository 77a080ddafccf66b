/*
 * Marks a ticket message with the agent who started the ticket and picks the second line of text
 * shown under that agent's name. The initiator is looked up by id, and the choice of text depends
 * on whether that agent shares a counterpartId with the current user's agent.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

internal suspend fun ClientUserChatFragment.updateTicketInitiatorSecondLine(
    model: BaseMessageModel, agent: AgentEntity, ticketInitiator: AgentShortEntity,
) {
    // This cast throws if the model is not a TicketMessageModel. After it, the model is treated as
    // a ticket message for the rest of the function.
    model as TicketMessageModel
    model.ticketInitiator = agent as AgentShortEntity
    // The lookup uses the id just assigned, or an empty string if that id is null. A null result
    // throws at !!.
    val initiatorAgent = ticketDataInteractor.getAgent(model.ticketInitiator?.id ?: "")!!
    val isCurrentCompanyUser = initiatorAgent.counterpartId == ticketDataInteractor.getCurrentUserAgent().counterpartId
    // Post first, then department, only when the initiator's counterpartId matches the current agent's
    // counterpartId; otherwise, or if neither is set, the counterpart name.
    model.ticketInitiatorSecondLineText = if (model.ticketInitiator?.post?.isNotEmpty() == true && isCurrentCompanyUser)
        model.ticketInitiator?.post
    else if (initiatorAgent.departmentName.isNotNullOrEmpty() && isCurrentCompanyUser)
        initiatorAgent.departmentName
    else
        initiatorAgent.counterpartEntity.counterpartName
}
