/*
 * Read-side access to ticket history for callers. It passes lookups of history, full tickets,
 * channels, kinds, types, statuses and cached messages to the tickets repository. It gets short
 * agent info from the agent repository and the message edit window from the current user. No state
 * is kept here; every call reads its source again.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository

import javax.inject.Inject

class TicketHistoryInteractor @Inject constructor(
    private val ticketRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ITicketHistoryInteractor {

    override suspend fun getTicketHistory(ticketID: String) = ticketRepository.getTicketHistory(ticketID)

    override suspend fun getFullTicket(ticketID: String) = ticketRepository.getFullTicketFromCache(ticketID)

    override fun getChannel(channelID: String): TicketChannelEntity = ticketRepository.getChannel(channelID)

    override fun getKind(kindID: String): TicketKindEntity = ticketRepository.getKind(kindID)

    override fun getType(typeID: String): TicketTypeEntity = ticketRepository.getType(typeID)

    /**
     * The !! turns a null from the agent repository into a NullPointerException, so callers get
     * either a non-null agent or an exception.
     */
    override suspend fun getAgentShort(agentID: String): AgentShortEntity = agentRepository.getAgentShort(agentID)!!

    override fun getStatus(statusID: String): TicketStatusEntity = ticketRepository.getStatus(statusID)

    override fun getTicketMessageFromCache(messageId: String) = ticketRepository.getTicketMessageFromCache(messageId)

    override suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity =
        ticketRepository.getHistoryItemByMessageId(ticketId, messageId)

    override suspend fun writeTextMessageToCache(
        messageId: String,
        ticketId: String,
        authorId: String,
        messageTime: String,
        messageTimeMillis: Long,
        text: String,
        status: String,
        state: String
    ) {
        // Arguments are passed by position and most are strings, so the order must match the
        // repository's parameters; a swap would still compile.
        ticketRepository.writeTicketMessageToCache(
            messageId, ticketId, authorId, messageTime, messageTimeMillis, text, status, state
        )
    }

    /**
     * Read from the current user on each call, so this class never holds an old value.
     */
    override fun getSecondsToEdit(): Int = currentUserRepository.getCurrentUser().secondsToMessageEdit
}
