/*
 * Builds an AdvertisingSupportLineEntity from a stored SupportLineData row and looks up its
 * counterpart and optional vendor through ICounterpartRepository. The counterpart ID comes from
 * the line itself or, when that is blank, from the current user's agent, so a call may also read
 * ICurrentUserRepository. A vendor lookup that throws IllegalArgumentException gives a null
 * vendor, but a failing counterpart lookup is not caught and reaches the caller.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class AdvertisingSupportLineEntityFactory @Inject constructor(
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository
) {
    fun createAdvertisingSupportLineEntity(supportLine: SupportLineData): AdvertisingSupportLineEntity {
        // Uses the line's own partner ID when present; otherwise falls back to the current user's
        // partner owner ID.
        val counterpartID =
            if (supportLine.partnerID.isNotNullOrEmpty()) {
                supportLine.partnerID
            } else {
                currentUserRepository
                    .getCurrentUser()
                    .agentEntity
                    .partnerOwnerId
            }
        val counterpart =
            counterpartRepository.getCounterpart(counterpartID!!)
        val vendor =
            try {
                // A null or empty vendorID means no vendor. Only IllegalArgumentException is
                // turned into null, so any other exception from the lookup still propagates.
                if (!supportLine.vendorID.isNullOrEmpty()) {
                    counterpartRepository.getCounterpart(supportLine.vendorID)
                } else {
                    null
                }
            } catch (e: IllegalArgumentException) {
                null
            }

        // partnerId keeps the line's raw value even when counterpartEntity was found through the
        // current user's fallback ID, so the two can disagree.
        return AdvertisingSupportLineEntity(
            supportLineID = supportLine.supportLineID,
            name = supportLine.name,
            avatarOriginal = supportLine.avatarOriginal,
            avatarSmall = supportLine.avatarSmall,
            partnerId = supportLine.partnerID,
            pinnedPosition = supportLine.pinnedPosition,
            subscriptionState = supportLine.subscriptionState,
            displayedHint = supportLine.description,
            webLink = supportLine.webLink,
            expirationDate = supportLine.expirationDate.toDateTime(
                "yyyy-MM-dd HH:mm:ss"
            ),
            canFirstLine = supportLine.canFirstLine,
            counterpartEntity = counterpart,
            vendorEntity = vendor
        )
    }
}
