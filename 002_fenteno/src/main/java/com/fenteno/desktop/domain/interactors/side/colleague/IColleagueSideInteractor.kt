/*
 * Declares colleague-side lookups plus one action, sendPinnedColleagueOff, which sends a message
 * rather than returning data.
 */
package com.fenteno.desktop.domain.interactors.side.colleague

import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity

interface IColleagueSideInteractor {
    fun getColleague(agentID: String): ColleagueEntity
    fun getCounterpart(counterpartId: String): CounterpartEntity
    fun sendPinnedColleagueOff(agentID: String)
    fun isColleagueFromMyDepartment(agentId: String): Boolean
}
