/*
 * Fetches the agent who wrote a ticket, looked up by the author's id. A null result throws a
 * NullPointerException because of the !! operator.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.loadTicketAuthorAgent(ticketData: TicketDataModel): AgentEntity =
    ticketDataInteractor.getAgent(ticketData.author.id)!!
