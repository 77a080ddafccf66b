/*
 * Assembles a counterpart entity from its main row, its detail row, its parameter rows and an
 * already built list of responsible entities. Null short and brand names become empty strings. The
 * support level depends on a product serial number, support dates are parsed with the fixed
 * microsecond pattern, and each parameter row becomes a parameter entity.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

class CounterpartEntityFactory @Inject constructor() {
    fun createCounterpartEntity(
        counterpart: CounterpartData,
        counterpartDetails: CounterpartDetailData,
        parameters: List<CounterpartParameterData>,
        responsible: List<ResponsibleEntity>
    ): CounterpartEntity {
        return CounterpartEntity(
            id = counterpart.id,
            shortName = counterpart.shortName.orEmpty(),
            brandName = counterpart.brandName.orEmpty(),
            regionName = counterpart.regionName,
            vat = counterpartDetails.vat,
            productSerialNumber = counterpartDetails.productSerialNumber,
            productSerialMainNumber = counterpartDetails.productSerialNumber,
            itsLevel = when (counterpartDetails.productSerialNumber.isNotNullOrEmpty()) {
                // The stored level counts only when a product serial number exists: a serial of ""
                // or null gives NONE whatever the level column holds.
                true -> ITSLevel.getInstanceByValue(counterpartDetails.itsLevel)
                false -> ITSLevel.NONE
            },
            itsFrom = counterpartDetails.itsFrom.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            itsTo = counterpartDetails.itsTo.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            parameters = parameters.map {
                // Each parameter keeps its name and value, and its color code is mapped to a
                // ParameterColor; both lists are copied into new mutable lists.
                ParameterEntity(
                    name = it.name,
                    value = it.parameterValue,
                    color = ParameterColor.getInstanceByValue(it.color)
                )
            }.toMutableList(),
            responsibilities = responsible.toMutableList()
        )
    }
}
