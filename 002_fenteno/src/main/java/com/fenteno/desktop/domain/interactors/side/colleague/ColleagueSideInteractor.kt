/*
 * Serves colleague actions by fetching colleague and counterpart entities by ID, sending an unpin
 * message from the current user, and comparing departments. Every call reads its repositories
 * afresh, so the current user is resolved at call time and nothing is cached here.
 */
package com.fenteno.desktop.domain.interactors.side.colleague

import com.fenteno.desktop.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity

class ColleagueSideInteractor(
    private val colleagueRepository: IColleagueRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository
) : IColleagueSideInteractor {
    override fun getColleague(agentID: String): ColleagueEntity {
        return colleagueRepository.getColleague(agentID)
    }

    override fun getCounterpart(counterpartId: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    /**
     * The sender is whatever user ID the current-user repository reports when this runs.
     */
    override fun sendPinnedColleagueOff(agentID: String) {
        colleagueRepository.sendUnpinColleagueXmppMessage(
            fromAgentID = currentUserRepository.getCurrentUserID(),
            toAgentID = agentID
        )
    }

    override fun isColleagueFromMyDepartment(agentId: String): Boolean {
        val colleague = colleagueRepository.getColleague(agentId)
        // The result is true only when both agents' departmentID values are equal under ==. An
        // exception from either lookup propagates.
        return currentUserRepository.getCurrentUser().agentEntity.departmentID == colleague.agentEntity.departmentID
    }
}
