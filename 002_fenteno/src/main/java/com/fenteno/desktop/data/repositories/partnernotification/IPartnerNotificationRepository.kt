/*
 * Contract for reading and storing partner notifications, each keyed by a string id and returned
 * as a PartnerNotificationEntity.
 */
package com.fenteno.desktop.data.repositories.partnernotification

import com.fenteno.desktop.domain.entities.PartnerNotificationEntity

interface IPartnerNotificationRepository {

    fun getNotification(id: String): PartnerNotificationEntity

    fun saveNotification(
        id: String,
        theme: String,
        text: String,
        descriptionHint: String,
        descriptionLink: String
    ): PartnerNotificationEntity
}
