/*
 * Turns a stored ColleagueData row into a ColleagueEntity, looking up the full agent through the
 * injected IAgentRepository by the row's agentID.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.ColleagueData
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import javax.inject.Inject

class ColleagueEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
) {
    /**
     * searchableState uses enum valueOf, so the stored string must exactly match a
     * SearchableObjectState constant name. Otherwise the call throws IllegalArgumentException.
     */
    fun createColleagueEntity(colleagueData: ColleagueData) = ColleagueEntity(
        agentEntity = agentRepository.getAgent(colleagueData.agentID),
        id = colleagueData.agentID,
        unreadCounter = colleagueData.unreadCounter,
        pinnedPosition = colleagueData.pinnedPosition,
        searchableState = SearchableObjectState.valueOf(colleagueData.searchableState)
    )
}
