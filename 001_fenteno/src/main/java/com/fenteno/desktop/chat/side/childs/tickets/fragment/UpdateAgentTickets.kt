/*
 * Updates the initiator and executor details of each list-item ticket whose initiator or executor
 * id equals agentId. It copies the agent's name, id, avatar, post and department into the ticket,
 * then recomputes the second line with defineSecondLineText.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel

import javafx.collections.ObservableList

suspend fun SideInfoTicketsFragment.updateAgentTickets(
    tickets: ObservableList<BaseTicketModel>,
    agentId: String,
    agentEntity: AgentEntity
) {
    tickets.forEach { baseTicket ->
        if (baseTicket is TicketListItemModel) {
            // Initiator and executor are checked on their own, so a ticket where the agent is both
            // runs both blocks and recomputes its second line twice.
            if (baseTicket.initiatorId.get() == agentId) {
                baseTicket.initiator.set(agentEntity.fullName)
                baseTicket.initiatorId.set(agentEntity.id)
                baseTicket.initiatorAvatar.set(agentEntity.avatarSmall)
                baseTicket.initiatorPost = agentEntity.post
                // A null department becomes an empty string, which updateCounterpartTicket's
                // emptiness checks treat as no department.
                baseTicket.initiatorDepartment = agentEntity.departmentName ?: ""
                defineSecondLineText(baseTicket)
            }
            if (baseTicket.executorId.get() == agentId) {
                baseTicket.executor.set(agentEntity.fullName)
                baseTicket.executorId.set(agentEntity.id)
                baseTicket.executorAvatar.set(agentEntity.avatarSmall)
                baseTicket.executorPost = agentEntity.post
                baseTicket.executorDepartment = agentEntity.departmentName ?: ""
                defineSecondLineText(baseTicket)
            }
        }
    }
}
