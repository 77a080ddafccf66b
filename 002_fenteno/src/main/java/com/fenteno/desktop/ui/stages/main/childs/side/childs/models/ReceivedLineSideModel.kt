/*
 * Holds the display data for a received support line in a side panel. It is built either as blank
 * placeholders or from a ReceivedSupportLineEntity plus the schedule text, serial number and
 * connection state supplied by the caller. assign copies values from another instance into this
 * one so the same object can be refreshed in place.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity

class ReceivedLineSideModel(var id: String, var avatar: String, var name: String,
                            var displayHint: String,
                            var webLink: String,
                            var expirationDate: String,
                            var files: Int,
                            var tickets: Int,
                            var schedule: String,
                            var parameters: String,
                            var itsTo: String,
                            var productSerialNumber: String,
                            var itsLevel: String,
                            var countResponsiblePersons: Int,
                            var canDeleteLine: Boolean,
) {

    /**
     * Placeholder with empty strings and zero counts, and canDeleteLine starting as true.
     */
    constructor(): this("", "", "", "", "", "", 0, 0, "", "", "", "", "", 0, true)

    /**
     * Nullable entity fields fall back to empty strings. When the expiration date is present, it
     * is formatted as day.month.year and passed to the app.till translation. Deleting the line is
     * allowed only while xmppConnected is true.
     */
    constructor(entity: ReceivedSupportLineEntity, scheduleInfo: String, serialNumber: String, xmppConnected: Boolean): this(
        id = entity.id,
        avatar = entity.avatarSmall,
        name = entity.lineName,
        displayHint = entity.displayHint ?: "",
        webLink = entity.webLink ?: "",
        expirationDate = entity.expirationDate?.let { "app.till".tr(it.toString("dd.MM.yyyy")) } ?: "",
        files = 5,
        tickets = 3,
        schedule = scheduleInfo,
        parameters = "",
        itsTo = "",
        itsLevel = "",
        productSerialNumber = serialNumber,
        countResponsiblePersons = 0,
        canDeleteLine = xmppConnected
    )

    /**
     * Copies the fields listed below. parameters is not copied and keeps its current value.
     */
    fun assign(other: ReceivedLineSideModel) {
        id = other.id
        avatar = other.avatar
        name = other.name
        displayHint = other.displayHint
        webLink = other.webLink
        expirationDate = other.expirationDate
        files = other.files
        tickets = other.tickets
        schedule = other.schedule
        productSerialNumber = other.productSerialNumber
        itsLevel = other.itsLevel
        itsTo = other.itsTo
        countResponsiblePersons = other.countResponsiblePersons
        canDeleteLine = other.canDeleteLine
    }
}
