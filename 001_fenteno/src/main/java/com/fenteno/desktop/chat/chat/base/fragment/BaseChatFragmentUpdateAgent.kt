/*
 * Pushes a changed agent into the loaded messages: messages the agent wrote get the new author
 * model, and ticket messages where the agent is initiator or executor get the new agent entity.
 * Each change goes out as a copy through updateItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.messages.models.MessageAuthorModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel

internal suspend fun BaseChatFragment<*>.applyAgentUpdate(agentId: String, agentModel: MessageAuthorModel, agentNew: AgentEntity) {
    // Keeps messages authored by the agent plus tickets the agent initiates or executes; all other
    // messages stay untouched.
    val filteredItems = synchronizedItemsList.filter {
        if (it.author.id == agentId) {
            true
        } else if (it is TicketMessageModel) {
            it.ticketInitiator?.id == agentId || it.ticketExecutor?.id == agentId
        } else {
            false
        }
    }
    // модельки автора
    filteredItems.forEach {
        if (it.author.id == agentId) {
            val msg = it.copy().apply {
                author = agentModel
            }
            updateItems(listOf(msg))
        }
        // A ticket authored by the agent is updated twice: once above with only the author, then
        // again here with author and ticket roles set on a fresh copy.
        if (it is TicketMessageModel) {
            // инициатор/ответственный тикета
            val ticket = when {
                it.ticketInitiator?.id == agentId -> {
                    val res = it.copy().apply { if (author.id == agentId) author = agentModel }
                    (res as TicketMessageModel).ticketInitiator = agentNew as AgentShortEntity
                    if (it.ticketExecutor?.id == agentId) res.ticketExecutor = agentNew as AgentShortEntity
                    res
                }

                it.ticketExecutor?.id == agentId -> {
                    val res = it.copy().apply { if (author.id == agentId) author = agentModel }
                    (res as TicketMessageModel).ticketExecutor = agentNew as AgentShortEntity
                    res
                }

                else -> null
            }
            if (ticket != null) {
                updateItems(listOf(ticket))
            }
        }
    }
}
