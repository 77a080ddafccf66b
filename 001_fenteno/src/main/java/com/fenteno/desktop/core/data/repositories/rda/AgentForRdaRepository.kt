/*
 * Builds the remote desktop view of the signed-in agent. It reads the current user's id from the
 * local data database and then looks up that agent's profile through the agent repository.
 * getAgentForRda wraps getCurrentUser so that any failure yields an empty AgentRDAEntity instead
 * of an exception.
 */
package com.fenteno.desktop.core.data.repositories.rda

import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.entities.AgentRDAEntity

import javax.inject.Inject

class AgentForRdaRepository @Inject constructor(
    val dbService: DatabaseService,
    val agentRepository: IAgentRepository
) : IAgentForRdaRepository {
    override fun getAgentForRda() : AgentRDAEntity {
        return try {
            getCurrentUser()
        } catch (ex: Exception) {
            AgentRDAEntity()
        }
    }

    /**
     * Each nullable step in the chain falls through to the elvis and throws
     * EntityNotCreatedException, including a missing database and no current-user row. An
     * exception thrown by getAgent propagates unchanged.
     */
    fun getCurrentUser() : AgentRDAEntity {
        return dbService.dataDatabase
            ?.currentUserDataQueries
            ?.getCurrentUserData()
            ?.executeAsOneOrNull()
            ?.let { current ->
                agentRepository.getAgent(current.id).let { agentEntity ->
                    AgentRDAEntity(
                        name = agentEntity.name,
                        surname = agentEntity.surname,
                        lastName = agentEntity.lastName,
                        post = agentEntity.post,
                        departmentName = agentEntity.departmentName,
                        counterpartName = agentEntity.counterpartEntity.shortName,
                        avatarUrl = agentEntity.avatarSmall
                    )
                }
            } ?: throw EntityNotCreatedException("Current user cannot be null")
    }
}
