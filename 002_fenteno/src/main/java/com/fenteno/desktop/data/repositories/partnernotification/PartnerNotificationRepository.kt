/*
 * Backs partner notifications with the partnerNotificationDataQueries of DatabaseService's
 * dataDatabase. Reads turn a stored row into an entity or throw. Saves write the fields and build
 * the returned entity straight from the arguments.
 */
package com.fenteno.desktop.data.repositories.partnernotification

import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class PartnerNotificationRepository(
    private val dbService: DatabaseService
) : IPartnerNotificationRepository {

    /**
     * Throws EntityNotCreatedException both when dataDatabase is null and when no row matches the
     * id, so callers never receive a null.
     */
    override fun getNotification(id: String): PartnerNotificationEntity =
        dbService.dataDatabase?.partnerNotificationDataQueries
            ?.queryForId(id)
            ?.executeAsOneOrNull()
            ?.let { PartnerNotificationEntity(it) }
            ?: throw EntityNotCreatedException("Could not create partner notification entity with id = $id ")

    override fun saveNotification(
        id: String,
        theme: String,
        text: String,
        descriptionHint: String,
        descriptionLink: String
    ): PartnerNotificationEntity {
        dbService.dataDatabase?.partnerNotificationDataQueries
            ?.insertOrUpdate(
                notificationId = id,
                theme = theme,
                text = text,
                descriptionHint = descriptionHint,
                descriptionLink = descriptionLink
            )

        // Built from the arguments rather than read back, so it is returned even when dataDatabase
        // is null and nothing was written.
        return PartnerNotificationEntity(
            PartnerNotificationData(
                id = id,
                theme = theme,
                text = text,
                descriptionHint = descriptionHint,
                descriptionLink = descriptionLink
            )
        )
    }
}
