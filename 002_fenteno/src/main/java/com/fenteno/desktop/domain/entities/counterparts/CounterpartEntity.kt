/*
 * CounterpartEntity extends the short counterpart with VAT, product serial numbers, an ITS level
 * with its validity period, parameters and responsibilities. Its secondary constructor builds it
 * from database rows plus ready-made responsibility entities. getItsLevel_2 and getItsInfo turn
 * the ITS fields into display text. serviceEngineerId and clientManagerId read responsibilities by
 * list position. equals, hashCode and copy all cover every one of the twelve constructor fields.
 */
package com.fenteno.desktop.domain.entities.counterparts

import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.domain.entities.ParameterEntity
import com.fenteno.desktop.domain.entities.ResponsibleEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

/**
 * The id and name fields go to the base class. Parameters and responsibilities default to empty
 * lists, so a subclass such as UnknownCounterpartEntity can leave them out.
 */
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
    val parameters: List<ParameterEntity> = arrayListOf(),
    val responsibilities: List<ResponsibleEntity> = arrayListOf()
) : CounterpartShortEntity(id, shortName, brandName, regionName) {
    /**
     * A null short name or brand becomes "". The stored ITS level is used only when
     * productSerialNumber is non-empty, so a row with an empty serial always gets ITSLevel.NONE.
     * Both ITS dates are parsed with one fixed pattern that has six fractional-second digits and
     * an offset.
     */
    constructor(
        counterpart: CounterpartData,
        counterpartDetails: CounterpartDetailData,
        parameters: List<CounterpartParameterData>,
        responsible: List<ResponsibleEntity>
    ) :
            this(
                counterpart.id,
                counterpart.shortName ?: "",
                counterpart.brandName ?: "",
                counterpart.regionName,

                counterpartDetails.vat,
                counterpartDetails.productSerialNumber,
                counterpartDetails.productSerialNumber,
                if (counterpartDetails.productSerialNumber.isNotNullOrEmpty())
                    ITSLevel.getInstanceByValue(counterpartDetails.itsLevel)
                else
                    ITSLevel.NONE,
                counterpartDetails.itsFrom.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                counterpartDetails.itsTo.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                parameters.map {
                    // Each parameter row maps to its name, value and color, keeping the row order.
                    ParameterEntity(
                        it.name,
                        it.parameterValue,
                        it.color
                    )
                },
                responsible
            )

    /**
     * Returns the translated "none" key when the level is NONE. Otherwise it returns the
     * support-line label, a space and itsLevel.text().
     */
    fun getItsLevel_2() : String {
        return if(itsLevel == ITSLevel.NONE)
            "app.its_level_none".tr()
        else
            "chat.side_support_line_its".tr() + " " + itsLevel.text()
    }

    /**
     * Stays empty unless productSerialMainNumber is set. If itsTo is null or equals the current
     * instant exactly, neither date branch matches and the result is also empty.
     */
    fun getItsInfo(): String {
        var itsInfo = ""
        if (productSerialMainNumber.isNotNullOrEmpty()) {
            val now = DateTime()
            if (itsLevel != ITSLevel.NONE) {
                // The safe call gives a Boolean?, so "== true" turns a null itsTo into false
                // instead of failing.
                if (itsTo?.isBefore(now) == true)
                    itsInfo = "chat.side_its_expired".tr()
                else if (itsTo?.isAfter(now) == true)
                    // The end date, formatted as day.month.year, is passed as the argument of the
                    // translated "till" text.
                    itsInfo = "app.till".tr(
                        itsTo.toString("dd.MM.yyyy")
                    )
            } else {
                itsInfo = "chat.side_its_unavailable".tr()
            }
        }
        return itsInfo
    }

    /**
     * Reads the first responsibility's agent id, or returns "" when there are no responsibilities.
     */
    val serviceEngineerId
        get() = if (responsibilities.isNotEmpty())
            responsibilities[0]?.agentID
        else
            ""

    /**
     * Needs at least two entries. A single responsibility yields "", not a clientManagerId.
     */
    val clientManagerId
        get() = if (responsibilities.size >= 2)
            responsibilities[1]?.agentID
        else
            ""

    /**
     * The "is" check accepts subclasses too, so an UnknownCounterpartEntity can equal a
     * CounterpartEntity that has the same field values.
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
     * Uses the same fields as equals, multiplying by 31 at each step. A null nullable field adds
     * 0, and the two lists add their content-based hashes.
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
     * Builds a new instance with the same values, passing the same parameter and responsibility
     * list objects, so the copy shares them.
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
