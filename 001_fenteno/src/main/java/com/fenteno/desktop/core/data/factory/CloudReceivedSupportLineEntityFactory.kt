package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2
import javax.inject.Inject

class CloudReceivedSupportLineEntityFactory @Inject constructor(
    private val supportLineScheduleEntityFactory: SupportLineScheduleEntityFactory
) {
    /**
     * A null schedule or vendor schedule becomes an empty list. The flag passed to the schedule
     * factory separates them: false for the line's own hours, true for vendor hours. isVendor
     * depends only on whether a vendor object is present, not on whether vendor hours exist.
     */
    fun createCloudReceivedSupportLineEntity(response: ReceivedSupportLineResponseV2) = CloudReceivedSupportLineEntity(
        id = response.line.id,
        name = response.line.name,
        avatarUrl = response.line.avatarUrl ?: "",
        avatarSmallUrl = response.line.avatarSmallUrl ?: "",
        isFirstLineAvailable = response.line.isFirstLineAvailable,
        counterpartShortName = response.line.counterpart.shortName,
        counterpartBrandName = response.line.counterpart.brandName,
        counterpartNameOfRegion = response.line.counterpart.nameOfRegion,
        description = response.line.description,
        webLink = response.line.webLink,
        partnerID = response.line.partnerID,
        schedule = response.line.schedule?.map { supportLineResponse ->
            supportLineScheduleEntityFactory.createSupportLineScheduleEntity(supportLineResponse, false)
        } ?: emptyList(),
        vendorSchedule = response.line.vendorSchedule?.map { supportLineResponse ->
            supportLineScheduleEntityFactory.createSupportLineScheduleEntity(supportLineResponse, true)
        } ?: emptyList(),
        isVendor = response.line.vendor != null,
        subscriptionState = SubscriptionState.getInstanceByValue(response.subscriptionState)
    )
}
