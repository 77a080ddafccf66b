/*
 * Builds a rerouting entity from a short support line response and adds the name of the company
 * that the current user's agent belongs to. The agent's counterpart ID is resolved first, and then
 * its short counterpart record supplies the name.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.supportlines.ReroutingSupportLineEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineShortResponse
import javax.inject.Inject

class ReroutingSupportLineEntityFactory @Inject constructor(
    private val currentUserRepository: ICurrentUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val agentRepository: IAgentRepository
){
    fun createReroutingSupportLineEntity(line: SupportLineShortResponse): ReroutingSupportLineEntity {
        // The company name depends only on the current user and not on the line passed in, yet
        // both repository calls run on every invocation.
        val partnerId = agentRepository.getAgent(currentUserRepository.getCurrentUserId()).getCounterpartId()
        val supportCompanyName = counterpartRepository.getCounterpartShort(partnerId).getCounterpartName()
        return ReroutingSupportLineEntity(
            id = line.id,
            name = line.name,
            avatarUrl = line.avatarUrl.orEmpty(),
            avatarSmallUrl = line.avatarSmallUrl.orEmpty(),
            description = line.description,
            webLink = line.webLink,
            supportCompanyName = supportCompanyName
        )
    }
}
