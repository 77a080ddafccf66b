/*
 * Declares the storage contract for counterparts. Records can be saved or updated in a short form
 * or with full service details. They are read back as short or full entities by counterpart ID, by
 * a collection of IDs or by agent, and each counterpart's parameter list can be replaced.
 */
package com.fenteno.desktop.core.data.repositories.counterpart

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartParameterEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity

interface ICounterpartRepository {

    /**
     * In this short overload the service fields are left out, and nameOfRegion defaults to an
     * empty string when the caller omits it.
     */
    fun saveOrUpdateCounterpart(id: String, shortName: String, brandName: String?, nameOfRegion: String = "")

    fun saveOrUpdateCounterpart(
        id: String, shortName: String, brandName: String?, nameOfRegion: String, vat: String?, productSerialMainNumber: String?, itsLevel: Int?, itsFrom: String?,
        itsTo: String?, clientManagerId: String?, serviceEngineerId: String?
    )

    fun updateShortName(id: String, shortName: String)

    fun getCounterpartShort(counterpartID: String): CounterpartShortEntity

    fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity>

    fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity

    fun getCounterpart(counterpartID: String): CounterpartEntity

    fun updateItsInfoForCounterpart(counterpartID: String, productSerialNumber: String?, productSerialMainNumber: String?, itsLevel: Int, itsFrom: String?, itsTo: String?)

    /**
     * Takes the whole list of parameters for one counterpart at once.
     */
    fun rewriteParametersForCounterpart(counterpartID: String, parameters: List<CounterpartParameterEntity>)

}
