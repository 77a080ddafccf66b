/*
 * Declares what the ticket history window needs: a ticket's history items, the full ticket, and
 * lookups for the channel, kind, type, status, agent and cached message each item refers to. Only
 * some lookups are suspend. Nullable returns appear only on getFullTicket and
 * getHistoryItemByMessageId; the other getters return non-null entities.
 */
package com.fenteno.desktop.domain.domain.interactors.tickets

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.TicketMessageEntity
import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketHistoryItemEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity

/**
 * Интерфейс интерактора окна просмотра истории обращения
 */
interface ITicketHistoryInteractor {

    suspend fun getTicketHistory(ticketID: String): List<TicketHistoryItemEntity>

    suspend fun getFullTicket(ticketID: String): TicketFullEntity?

    fun getChannel(channelID: String): TicketChannelEntity

    fun getKind(kindID: String): TicketKindEntity

    fun getType(typeID: String): TicketTypeEntity

    suspend fun getAgentShort(agentID: String): AgentShortEntity

    fun getStatus(statusID: String): TicketStatusEntity

    fun getTicketMessageFromCache(messageId: String): TicketMessageEntity

    /**
     * Nullable, so a message ID with no matching history item in the given ticket yields null.
     */
    suspend fun getHistoryItemByMessageId(ticketId: String, messageId: String): TicketHistoryItemEntity?

    suspend fun writeTextMessageToCache(
        messageId: String,
        ticketId: String,
        authorId: String,
        messageTime: String,
        messageTimeMillis: Long,
        text: String,
        status: String,
        state: String
    )

    /**
     * A plain Int seconds count, read without suspending.
     */
    fun getSecondsToEdit(): Int
}
