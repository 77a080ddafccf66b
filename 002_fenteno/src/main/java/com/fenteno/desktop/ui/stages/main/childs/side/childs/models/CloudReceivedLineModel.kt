/*
 * A mutable holder for the display data of one support line, with six string fields. Two
 * constructors map either a cloud-received line or an advertising line into the same fields, so
 * either kind can be shown the same way. The schedule text is always supplied by the caller and is
 * never read from the entity.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity

class CloudReceivedLineModel {
    var id: String = ""

    var avatar: String = ""

    var description: String = ""

    var lineName: String = ""

    var webLink: String = ""

    var schedule: String = ""

    constructor(
        id: String,
        avatar: String,
        description: String,
        lineName: String,
        webLink: String,
        schedule: String,
    ) {
        this.id = id
        this.avatar = avatar
        this.description = description
        this.lineName = lineName
        this.webLink = webLink
        this.schedule = schedule
    }

    /**
     * Пустой объект
     */
    constructor()

    /**
     * Конструктор из сущности облачной линии
     */
    constructor(cloudLineEntity: CloudReceivedSupportLineEntity, sheduleInfo: String) {
        id = cloudLineEntity.id
        avatar = cloudLineEntity.avatarSmall
        description = cloudLineEntity.description
        lineName = cloudLineEntity.lineName
        webLink = cloudLineEntity.webLink
        // The schedule comes from the sheduleInfo argument, not from the entity.
        schedule = sheduleInfo
    }

    /**
     * Конструктор для объекта рекламной линии
     */
    constructor(advLineEntity: AdvertisingSupportLineEntity, sheduleInfo: String) {
        id = advLineEntity.id
        avatar = advLineEntity.avatarSmall
        // An advertising line puts its displayedHint into description, while a cloud line uses its
        // own description field.
        description = advLineEntity.displayedHint
        lineName = advLineEntity.lineName
        webLink = advLineEntity.webLink
        schedule = sheduleInfo
    }
}
