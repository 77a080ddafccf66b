/*
 * Turns a cloud-received or advertising support line entity into one set of mutable display
 * strings. The schedule text comes from the caller rather than from either entity.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity

class CloudReceivedLineModel(
    var id: String,
    var avatar: String,
    var description: String,
    var lineName: String,
    var webLink: String,
    var schedule: String)
{
    /**
     * Every field starts as an empty string.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "")

    constructor(cloudLineEntity: CloudReceivedSupportLineEntity, sheduleInfo: String) : this(
        cloudLineEntity.id,
        cloudLineEntity.avatarSmall,
        cloudLineEntity.description,
        cloudLineEntity.lineName,
        cloudLineEntity.webLink,
        sheduleInfo)

    /**
     * For advertising lines, displayedHint fills the description slot, so consumers read one field
     * whatever the source.
     */
    constructor(advLineEntity: AdvertisingSupportLineEntity, sheduleInfo: String) : this(
        advLineEntity.id,
        advLineEntity.avatarSmall,
        advLineEntity.displayedHint,
        advLineEntity.lineName,
        advLineEntity.webLink,
        sheduleInfo)
}
