package com.fenteno.desktop.data.repositories.counterpart

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartShortEntity

interface ICounterpartRepository {
    fun saveOrUpdateCounterpart(counterpart: CounterpartData)
    fun updateShortName(id: String, shortName: String)

    /**
     * Calls with three or four arguments resolve to this overload, since the next one requires all
     * eleven parameters.
     */
    fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String = ""
    )

    fun saveOrUpdateCounterpart(
        id: String,
        shortName: String,
        brandName: String?,
        nameOfRegion: String,
        vat: String?,
        productSerialMainNumber: String?,
        itsLevel: Int?,
        itsFrom: String?,
        itsTo: String?,
        clientManagerId: String?,
        serviceEngineerId: String?
    )

    fun getCounterpartShort(counterpartID: String): CounterpartShortEntity
    fun getShortCounterparts(counterpartIDs: Collection<String>): List<CounterpartShortEntity>

    /**
     * Looks up by agent id rather than counterpart id, and declares a non-null result.
     */
    fun getCounterpartShortForAgent(agentID: String): CounterpartShortEntity
    fun getCounterpart(counterpartID: String): CounterpartEntity

    /**
     * itsLevel is a non-null Int here, whereas the full saveOrUpdateCounterpart overload accepts
     * null.
     */
    fun updateItsInfoForCounterpart(
        counterpartID: String,
        productSerialNumber: String?,
        productSerialMainNumber: String?,
        itsLevel: Int,
        itsFrom: String?,
        itsTo: String?
    )

    fun rewriteParametersForCounterpart(counterpartID: String, parameters: List<CounterpartParameterData>)

}
