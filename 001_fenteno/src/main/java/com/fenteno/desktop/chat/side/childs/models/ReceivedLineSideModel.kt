/*
 * Holds the fields shown in the side panel for a received support line. It is built either from a
 * stored line entity plus extra strings, or as an all-blank default. `assign` updates it in place,
 * so one instance can be refilled.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity

class ReceivedLineSideModel (
    var id: String,
    var avatar: String,
    var name: String,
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
    var canDeleteLine: Boolean)
{
    /**
     * Maps an entity into the model. Null hints and links become empty strings, and files and
     * tickets are always 5 and 3. Parameters, ITS fields and the responsible count start empty or
     * zero, and canDeleteLine takes the xmppConnected flag.
     */
    constructor(entity: ReceivedSupportLineEntity, scheduleInfo: String, serialNumber: String, xmppConnected: Boolean, expirationDate: String): this(
        entity.id,
        entity.avatarSmall,
        entity.lineName,
        entity.displayHint ?: "",
        entity.webLink ?: "",
        expirationDate,
        5,
        3,
        scheduleInfo,
        "",
        "",
        serialNumber,
        "",
        0,
        xmppConnected
        )

    /**
     * Blank model with zero counts. canDeleteLine defaults to true, unlike the entity constructor,
     * which takes it from the connection flag.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        0,
        0,
        "",
        "",
        "",
        "",
        "",
        0,
        true

        )
    /**
     * Copies every field from other into this instance, so every holder of this reference sees the
     * new values.
     */
    fun assign(other: ReceivedLineSideModel){
        this.id = other.id
        this.avatar = other.avatar
        this.name = other.name
        this.displayHint = other.displayHint
        this.webLink = other.webLink
        this.expirationDate = other.expirationDate
        this.files = other.files
        this.tickets = other.tickets
        this.schedule = other.schedule
        this.parameters = other.parameters
        this.productSerialNumber = other.productSerialNumber
        this.itsLevel = other.itsLevel
        this.itsTo = other.itsTo
        this.countResponsiblePersons = other.countResponsiblePersons
        this.canDeleteLine = other.canDeleteLine
    }
}
