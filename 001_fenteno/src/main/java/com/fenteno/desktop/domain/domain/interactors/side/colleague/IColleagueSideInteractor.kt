/*
 * Declares the colleague and counterpart lookups, the unpin message and the department check that
 * ColleagueSideInteractor implements.
 */
package com.fenteno.desktop.domain.domain.interactors.side.colleague

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity

interface IColleagueSideInteractor {
	fun getColleague(agentID: String): ColleagueEntity
	fun getCounterpart(counterpartId: String): CounterpartEntity
	fun sendPinnedColleagueOff(agentID: String)
	fun isColleagueFromMyDepartment(agentId: String): Boolean
}
