/*
 * CounterpartShortEntity holds a counterpart's id and naming fields and is Serializable. It can be
 * built from a database row or cut down from a full CounterpartEntity. counterpartName picks the
 * display name.
 */
package com.fenteno.desktop.domain.entities.counterparts

import com.fenteno.db.data.CounterpartData
import java.io.Serializable

open class CounterpartShortEntity(
    val id: String,
    val shortName: String,
    val brandName: String?,
    val regionName: String?
) : Serializable {
    /**
     * A null shortName becomes "", while brand and region keep any nulls.
     */
    constructor(db: CounterpartData) :
            this(
                db.id,
                db.shortName ?: "",
                db.brandName,
                db.regionName)

    constructor(counterpartEntity: CounterpartEntity) :
            this(
                counterpartEntity.id,
                counterpartEntity.shortName,
                counterpartEntity.brandName,
                counterpartEntity.regionName
            )

    /**
     * Falls back to shortName when brandName is null or "". For example, brand "" with short name
     * "X" gives "X".
     */
    val counterpartName: String
        get() = if (brandName.isNullOrEmpty()) shortName else brandName
}
