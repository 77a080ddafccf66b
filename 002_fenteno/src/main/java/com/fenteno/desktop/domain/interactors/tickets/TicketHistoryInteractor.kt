/*
 * Serves the ticket history screen with ticket history, the full ticket, lookups of channel, kind,
 * type and status, agent summaries and cached messages. Each call goes to the tickets repository,
 * the agent repository or the current user and adds no logic of its own. The one write stores a
 * text message in the ticket repository's cache.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
import com.fenteno.desktop.domain.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

class TicketHistoryInteractor(
    private val ticketRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ITicketHistoryInteractor {
    override suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>? {
        return ticketRepository.getTicketHistory(ticketID)
    }

    /**
     * Reads from the repository cache only, so a ticket that is not cached yields null.
     */
    override suspend fun getFullTicket(ticketID: String): TicketFullEntity? {
        return ticketRepository.getFullTicketFromCache(ticketID)
    }

    override fun getChannel(channelID: String): TicketChannelEntity {
        return ticketRepository.getChannel(channelID)
    }

    override fun getKind(kindID: String): TicketKindEntity {
        return ticketRepository.getKind(kindID)
    }

    override fun getType(typeID: String): TicketTypeEntity {
        return ticketRepository.getType(typeID)
    }

    /**
     * Goes to the agent repository rather than the tickets repository, and can return null.
     */
    override suspend fun getAgentShort(agentID: String): AgentShortEntity? {
        return agentRepository.getAgentShort(agentID)
    }

    override fun getStatus(statusID: String): TicketStatusEntity {
        return ticketRepository.getStatus(statusID)
    }

    override fun getTicketMessageFromCache(messageId: String): TicketMessageEntity {
        return ticketRepository.getTicketMessageFromCache(messageId)
    }

    override suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity? {
        // Named arguments keep the two String ids from being swapped.
        return ticketRepository.getHistoryItemByMessageId(ticketId = ticketId, messageId = messageId)
    }

    /**
     * Every argument is forwarded by name because most of them are Strings, and a positional call
     * could silently mix up ids, time, text, status and state.
     */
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
        ticketRepository.writeTicketMessageToCache(
            messageId = messageId, ticketId = ticketId,
            authorId = authorId, messageTime = messageTime,
            messageTimeMillis = messageTimeMillis,
            text = text, status = status, state = state
        )
    }

    /**
     * The edit window is read from the current user on each call, so it follows any change to that
     * user.
     */
    override fun getSecondsToEdit(): Int {
        return currentUserRepository.getCurrentUser().secondsToMessageEdit
    }

}
