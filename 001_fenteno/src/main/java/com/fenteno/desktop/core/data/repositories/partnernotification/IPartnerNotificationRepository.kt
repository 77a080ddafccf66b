/*
 * Declares how partner notifications are fetched by id and saved, each call returning the
 * resulting notification entity.
 */
package com.fenteno.desktop.core.data.repositories.partnernotification

import com.fenteno.desktop.app.entities.PartnerNotificationEntity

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
