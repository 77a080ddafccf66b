/*
 * Declares business contact and counterpart lookups plus a removal by agent id that suspends, so
 * it must be called from a coroutine.
 */
package com.fenteno.desktop.domain.interactors.side.businesscontact

import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity

interface IBusinessContactSideInteractor {
    fun getBusinessContact(agentID: String): BusinessContactEntity
    fun getCounterpart(counterpartId: String): CounterpartEntity
    suspend fun removeBusinessContact(agentID: String)
}
