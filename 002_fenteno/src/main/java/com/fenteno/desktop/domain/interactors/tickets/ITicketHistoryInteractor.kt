/*
 * Declares the contract for ticket history. It fetches history items and the full ticket, resolves
 * channel, kind, type, status and short agent data by ID, and looks up or writes text messages in
 * the cache.
 */
package com.fenteno.desktop.domain.interactors.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.messages.TicketMessageEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
import com.fenteno.desktop.domain.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.entities.tickets.TicketTypeEntity

interface ITicketHistoryInteractor {

    /**
     * The result is nullable, so callers must distinguish no list from an empty one.
     */
    suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>?

    suspend fun getFullTicket(ticketID: String): TicketFullEntity?

    fun getChannel(channelID: String): TicketChannelEntity

    /**
     * The channel, kind, type, status and cached-message lookups are non-suspend and non-null,
     * unlike getAgentShort.
     */
    fun getKind(kindID: String): TicketKindEntity

    fun getType(typeID: String): TicketTypeEntity

    suspend fun getAgentShort(agentID: String): AgentShortEntity?

    fun getStatus(statusID: String): TicketStatusEntity

    /**
     * Returns a non-null entity, unlike the nullable getTicketMessageFromCache in
     * ITicketDataInteractor.
     */
    fun getTicketMessageFromCache(messageId: String): TicketMessageEntity

    /**
     * Scoped by both ticket and message ID, and the result is nullable.
     */
    suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity?

    suspend fun writeTextMessageToCache(
        messageId: String, ticketId: String, authorId: String, messageTime: String,
        messageTimeMillis: Long, text: String, status: String, state: String
    )

    /**
     * Returns a plain Int count of seconds.
     */
    fun getSecondsToEdit(): Int
}
