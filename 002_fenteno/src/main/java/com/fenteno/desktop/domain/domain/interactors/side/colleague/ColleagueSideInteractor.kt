/*
 * Gives the colleague side view access to colleague and counterpart records, sends the message
 * that unpins a colleague, and checks whether a colleague shares the current user's department.
 * Every method is a direct repository lookup or send; the class keeps no state of its own. The
 * current user's ID is read again on each call and is not cached.
 */
package com.fenteno.desktop.domain.domain.interactors.side.colleague

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import javax.inject.Inject

class ColleagueSideInteractor @Inject constructor(
    private val colleagueRepository: IColleagueRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
): IColleagueSideInteractor {
    override fun getColleague(
        agentID: String
    ): ColleagueEntity {
        return colleagueRepository.getColleague(agentID)
    }

    override fun getCounterpart(
        counterpartId: String
    ): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartId)
    }

    override fun sendPinnedColleagueOff(agentID: String) {
        // The current user's ID is passed as the first argument, ahead of the colleague being
        // unpinned.
        colleagueRepository.sendUnpinColleagueXmppMessage(currentUserRepository.getCurrentUserId(), agentID)
    }

    /**
     * Two lookups are needed: the colleague's record for their department and the current user's
     * agent record for theirs; the result is true only when the two departmentID values are equal.
     */
    override fun isColleagueFromMyDepartment(agentId: String): Boolean {
        val colleagueEntity = colleagueRepository.getColleague(agentId)
        return (agentRepository.getAgent(currentUserRepository.getCurrentUserId()).departmentID == colleagueEntity.agentEntity.departmentID)
    }
}
