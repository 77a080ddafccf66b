/*
 * Copies an agent's name, id, avatar, post and department into every listed ticket whose initiator
 * or executor id equals agentId, then has the fragment redefine that item's second line.
 */
package com.fenteno.desktop.ticketpage.fragments

import com.fenteno.desktop.domain.entities.agents.AgentEntity

suspend fun updateAgent(
    fragment: TicketsListFragment,
    agentId: String?,
    agentEntity: AgentEntity
) {

    fragment.tickets.forEach { item ->

        if (item.initiatorId.get() == agentId){

            item.initiator.set(agentEntity.fullName)
            item.initiatorId.set(agentEntity.id)
            item.initiatorAvatar.set(agentEntity.avatarSmall)
            item.initiatorPost = agentEntity.post
            // A null department name is stored as an empty string.
            item.initiatorDepartment = agentEntity.departmentName ?: ""

            fragment.defineSecondLineText(item)


        }

        // Checked separately, so an agent on both sides updates both and redefines the line twice.
        if (item.executorId.get() == agentId){

            item.executor.set(agentEntity.fullName)
            item.executorId.set(agentEntity.id)
            item.executorAvatar.set(agentEntity.avatarSmall)
            item.executorPost = agentEntity.post
            item.executorDepartment = agentEntity.departmentName ?: ""

            fragment.defineSecondLineText(item)

        }



    }





}
