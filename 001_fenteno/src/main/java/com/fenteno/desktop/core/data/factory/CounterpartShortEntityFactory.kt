/*
 * Maps a counterpart row to its short entity, where a null short name becomes an empty string and
 * the brand and region names are copied as they are.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CounterpartData
import com.fenteno.desktop.app.entities.counterparts.CounterpartShortEntity

import javax.inject.Inject

class CounterpartShortEntityFactory @Inject constructor() {
    fun createCounterpartShortEntity(counterpart: CounterpartData): CounterpartShortEntity {
        return CounterpartShortEntity(
            id = counterpart.id,
            shortName = counterpart.shortName.orEmpty(),
            brandName = counterpart.brandName,
            regionName = counterpart.regionName
        )
    }
}
