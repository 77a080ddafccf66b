/*
 * Copies a stored partner notification's id, text, theme, description hint and description link
 * one to one into a PartnerNotificationEntity, with no conversion or validation.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.desktop.app.entities.PartnerNotificationEntity

import javax.inject.Inject

class PartnerNotificationEntityFactory @Inject constructor(
) {

    fun createPartnerNotificationEntity(partnerNotification: PartnerNotificationData):PartnerNotificationEntity{
        return PartnerNotificationEntity(
            id = partnerNotification.id,
            text = partnerNotification.text,
            theme = partnerNotification.theme,
            descriptionHint = partnerNotification.descriptionHint,
            descriptionLink = partnerNotification.descriptionLink
        )
    }
}
