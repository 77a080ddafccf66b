/*
 * Declares the contact-panel operations: two lookups by ID and a suspend removal, which must be
 * called from a coroutine.
 */
package com.fenteno.desktop.domain.domain.interactors.side.businesscontact

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity

interface IBusinessContactSideInteractor {
    fun getBusinessContact(agentID: String): BusinessContactEntity
    fun getCounterpart(counterpartId: String): CounterpartEntity
    suspend fun removeBusinessContact(agentID: String)
}
