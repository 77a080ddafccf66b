/*
 * Serializable counterpart identity; the secondary constructor reduces a full CounterpartEntity to
 * these four fields.
 */
package com.fenteno.desktop.app.entities.counterparts

import java.io.Serializable

open class CounterpartShortEntity(
    val id: String,
    val shortName: String,
    val brandName: String?,
    val regionName: String?
) : Serializable {

    constructor(counterpartEntity: CounterpartEntity) : this(
        counterpartEntity.id,
        counterpartEntity.shortName,
        counterpartEntity.brandName,
        counterpartEntity.regionName
    )

    /**
     * Falls back to shortName when brandName is null or empty.
     */
    val counterpartName: String
        get() = if (brandName.isNullOrEmpty()) shortName else brandName

}
