/*
 * Builds a colleague entity from a stored colleague row. The agent is resolved through the agent
 * repository, and the caller passes in the optional last mention.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ColleagueData
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository

import javax.inject.Inject

class ColleagueEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {

    fun createColleagueEntity(
        colleagueData: ColleagueData,
        lastMentionEntity: LastMentionEntity?
    ): ColleagueEntity {
        // searchableState is stored as a constant's name. valueOf matches it exactly and throws on
        // an unknown name, so the row must hold one of SearchableObjectState's names.
        return ColleagueEntity(
            agent = agentRepository.getAgent(agentId = colleagueData.agentID),
            agentId = colleagueData.agentID,
            unreadCounter = colleagueData.unreadCounter,
            pinnedPosition = colleagueData.pinnedPosition,
            searchableState = SearchableObjectState.valueOf(colleagueData.searchableState),
            lastMention = lastMentionEntity
        )
    }
}
