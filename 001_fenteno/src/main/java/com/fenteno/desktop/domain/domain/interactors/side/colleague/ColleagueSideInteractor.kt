/*
 * Handles colleague actions by delegating to the colleague and counterpart repositories, adding
 * the current user where an action needs one. The two lookups pass straight through.
 * sendPinnedColleagueOff sends an unpin message from the current user's ID about the given agent,
 * and isColleagueFromMyDepartment compares the two agents' department IDs.
 */
package com.fenteno.desktop.domain.domain.interactors.side.colleague

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository

import javax.inject.Inject

class ColleagueSideInteractor @Inject constructor(
	private val colleagueRepository: IColleagueRepository,
	private val counterpartRepository: ICounterpartRepository,
	private val currentUserRepository: ICurrentUserRepository,
) : IColleagueSideInteractor {

	override fun getColleague(agentID: String): ColleagueEntity {
		return colleagueRepository.getColleague(agentID)
	}

	override fun getCounterpart(counterpartId: String): CounterpartEntity {
		return counterpartRepository.getCounterpart(counterpartId)
	}

	override fun sendPinnedColleagueOff(agentID: String) {
		colleagueRepository.sendUnpinColleagueXmppMessage(
			currentUserRepository.currentUserID, agentID
		)
	} //End of send unpin colleague

	/**
	 * The comparison uses ==, so when neither side has an agentEntity or a departmentID, both
	 * values are null and the result is true.
	 */
	override fun isColleagueFromMyDepartment(agentId: String): Boolean {
		val colleague = colleagueRepository.getColleague(agentId)
		return currentUserRepository.getCurrentUser().agentEntity?.departmentID ==
				colleague.agentEntity?.departmentID
	}
}
