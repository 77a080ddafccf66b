/*
 * Maps one RecentSessionResponse from the API into an RdaByCodeSessionEntity, passing its fields
 * across in constructor order and normalizing times and sizes.
 */
package com.fenteno.rda.core.data.factory

import com.fenteno.rda.core.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import javax.inject.Inject
import org.joda.time.DateTime

class RdaByCodeSessionEntityFactory @Inject constructor() {
    fun createRdaByCodeSessionEntity(session: RecentSessionResponse): RdaByCodeSessionEntity {
        return RdaByCodeSessionEntity(session.channel,
            DateTime(session.createdAt).millis,
            session.customName,
            session.duration,
            session.fileDownloadCount,
            session.fileDownloadSize.toLong(),
            session.fileUploadCount,
            session.fileUploadSize.toLong(),
            session.hostUserId,
            session.isAvailable,
            session.machineHumanId.toLong(),
            DateTime(session.modifiedAt).millis,
            session.result, null
        )
    }
}
