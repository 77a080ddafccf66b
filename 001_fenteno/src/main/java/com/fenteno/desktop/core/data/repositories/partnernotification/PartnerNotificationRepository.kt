/*
 * Reads and saves partner notifications through the data database's query object, and turns stored
 * rows into entities with the injected factory. A read throws when any step fails. A save always
 * returns an entity built from its own arguments.
 */
package com.fenteno.desktop.core.data.repositories.partnernotification

import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.PartnerNotificationEntityFactory
import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class PartnerNotificationRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val partnerNotificationEntityFactory: PartnerNotificationEntityFactory
) :
    IPartnerNotificationRepository {
    /**
     * The read returns early from inside the chain. A missing database, a missing query object, no
     * row for id or a null from the factory all fall through to the throw.
     */
    override fun getNotification(id: String): PartnerNotificationEntity {
        dbService.dataDatabase?.let { db ->
            db.partnerNotificationDataQueries?.let { queries ->
                queries.queryForId(id)
                    .executeAsOneOrNull()?.let { data ->
                        partnerNotificationEntityFactory.createPartnerNotificationEntity(data)?.let { entity ->
                            return entity
                        }
                    }
            }
        }
        throw EntityNotCreatedException("Could not create partner notification entity with id = $id ")
    }

    override fun saveNotification(
        id: String,
        theme: String,
        text: String,
        descriptionHint: String,
        descriptionLink: String
    ): PartnerNotificationEntity {
        dbService.dataDatabase?.let { db ->
            db.partnerNotificationDataQueries?.let { queries ->
                queries.insertOrUpdate(theme, text, descriptionHint, descriptionLink, id)
                // The returned entity is built from the arguments rather than reread from the
                // table. Note that insertOrUpdate takes id last, while the data constructor takes
                // it first.
                return partnerNotificationEntityFactory.createPartnerNotificationEntity(
                    PartnerNotificationData(id,theme, text, descriptionHint, descriptionLink)
                )
            }
        }
        // Reached when no database or query object is available. Nothing is written, but the same
        // entity as above is returned.
        return partnerNotificationEntityFactory.createPartnerNotificationEntity(
            PartnerNotificationData(id,theme, text, descriptionHint, descriptionLink)
        )
    }
}
