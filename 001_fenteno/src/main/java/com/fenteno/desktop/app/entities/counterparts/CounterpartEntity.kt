/*
 * Full counterpart record that adds VAT, product serial numbers, the ITS level and period, and
 * mutable parameter and responsibility lists to the short form. The service engineer and client
 * manager ids are read from the responsibility list by position. equals and hashCode cover every
 * field, comparing the lists by content, and copy() builds a new instance from the same values.
 */
package com.fenteno.desktop.app.entities.counterparts

import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.app.enums.ITSLevel
import org.joda.time.DateTime

open class CounterpartEntity(
    id: String,
    shortName: String,
    brandName: String?,
    regionName: String?,
    val vat: String?,
    val productSerialNumber: String?,
    val productSerialMainNumber: String?,
    val itsLevel: ITSLevel,
    val itsFrom: DateTime?,
    val itsTo: DateTime?,
    val parameters: MutableList<ParameterEntity> = mutableListOf(),
    val responsibilities: MutableList<ResponsibleEntity> = mutableListOf()
) : CounterpartShortEntity(id, shortName, brandName, regionName) {

    /**
     * Takes the first responsibility's agentID, so the list order decides the result; an empty
     * list yields an empty string rather than null.
     */
    val serviceEngineerId: String?
        get() = if (responsibilities.isNotEmpty()) responsibilities[0]?.agentID else ""

    /**
     * Takes the second entry's agentID; a list with fewer than two entries yields an empty string.
     */
    val clientManagerId: String?
        get() = if (responsibilities.size >= 2) responsibilities[1]?.agentID else ""

    /**
     * Uses an is-check, so a subclass instance such as UnknownCounterpartEntity can equal a plain
     * CounterpartEntity with the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CounterpartEntity) return false

        if (id != other.id) return false
        if (shortName != other.shortName) return false
        if (brandName != other.brandName) return false
        if (regionName != other.regionName) return false
        if (vat != other.vat) return false
        if (productSerialNumber != other.productSerialNumber) return false
        if (productSerialMainNumber != other.productSerialMainNumber) return false
        if (itsLevel != other.itsLevel) return false
        if (itsFrom != other.itsFrom) return false
        if (itsTo != other.itsTo) return false
        if (parameters != other.parameters) return false
        if (responsibilities != other.responsibilities) return false

        return true
    }
    /**
     * Hashes the same fields that equals compares, so equal instances hash equally; mutating
     * either list after storing the entity in a hash set changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + shortName.hashCode()
        result = 31 * result + (brandName?.hashCode() ?: 0)
        result = 31 * result + (regionName?.hashCode() ?: 0)
        result = 31 * result + (vat?.hashCode() ?: 0)
        result = 31 * result + (productSerialNumber?.hashCode() ?: 0)
        result = 31 * result + (productSerialMainNumber?.hashCode() ?: 0)
        result = 31 * result + itsLevel.hashCode()
        result = 31 * result + (itsFrom?.hashCode() ?: 0)
        result = 31 * result + (itsTo?.hashCode() ?: 0)
        result = 31 * result + parameters.hashCode()
        result = 31 * result + responsibilities.hashCode()
        return result
    }

    /**
     * Passes the same list instances, so the copy shares parameters and responsibilities with the
     * original, and it is always a plain CounterpartEntity even when called on a subclass.
     */
    fun copy(): CounterpartEntity {
        return CounterpartEntity(
            id,
            shortName,
            brandName,
            regionName,
            vat,
            productSerialNumber,
            productSerialMainNumber,
            itsLevel,
            itsFrom,
            itsTo,
            parameters,
            responsibilities
        )
    }
}
