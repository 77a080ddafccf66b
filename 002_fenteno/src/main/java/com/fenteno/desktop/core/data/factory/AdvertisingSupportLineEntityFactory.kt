/*
 * Turns a stored support-line record into an AdvertisingSupportLineEntity and fills in its
 * counterpart and vendor from the counterpart repository. The counterpart is looked up by the
 * line's partnerID. When that is null or empty, it is looked up by the partnerOwnerId of the
 * current user's agent record instead. The vendor is resolved only when vendorID is present.
 * expirationDate is parsed with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class AdvertisingSupportLineEntityFactory @Inject constructor(
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
) {
    fun createAdvertisingSupportLineEntity(supportLine: SupportLineData) =
        with(supportLine) {
            // partnerID keeps its original value in the entity even when the counterpart comes
            // from the fallback below.
            val counterpartID = if (partnerID.isNotNullOrEmpty()) {
                partnerID
            } else {
                // No partner on the line: fall back to the current agent's partner owner
                val currentUserId = currentUserRepository.getCurrentUserId()
                // runBlocking lets this non-suspending function call the suspending getAgentShort
                // by blocking the calling thread until it returns.
                val partnerOwnerId = runBlocking {
                    agentRepository.getAgentShort(currentUserId).partnerOwnerId
                }
                partnerOwnerId
            }
            // counterpartID is asserted non-null with !!, so a null partnerOwnerId on the fallback
            // path throws a NullPointerException before the entity is built.
            AdvertisingSupportLineEntity(
                supportLineID = supportLineID,
                name = name,
                avatarLarge = avatarOriginal,
                avatarSmall = avatarSmall,
                partnerID = partnerID,
                counterpart = counterpartRepository.getCounterpart(counterpartID!!),
                pinnedPosition = pinnedPosition,
                vendor = try {
                    // Null and empty vendorID both skip the lookup; if getCounterpart throws
                    // IllegalArgumentException, the vendor is left null rather than failing the
                    // whole entity.
                    if (vendorID.isNullOrEmpty()) {
                        null
                    } else {
                        counterpartRepository.getCounterpart(vendorID)
                    }
                } catch (_: IllegalArgumentException) {
                    null
                },
                currentSubscriptionState = subscriptionState,
                description = description,
                webLink = webLink,
                expirationDate = expirationDate.toDateTime("yyyy-MM-dd HH:mm:ss"),
                hasFirstLine = canFirstLine
            )
        }
}
