/*
 * Builds a CloudReceivedSupportLineEntity from a v2 received-support-line response and hands each
 * schedule entry to the injected SupportLineScheduleEntityFactory. The line's own schedule and its
 * vendor schedule are converted separately. The boolean argument marks which list an entry came
 * from: false for the line's own schedule and true for the vendor's.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2
import javax.inject.Inject

class CloudReceivedSupportLineEntityFactory @Inject constructor(
    private val supportLineScheduleEntityFactory: SupportLineScheduleEntityFactory
) {
    /**
     * A null schedule list becomes an empty list rather than null. isVendor is true whenever the
     * response carries a vendor object, whatever that object contains. The subscription state is
     * mapped from its raw value through SubscriptionState.getInstanceByValue.
     */
    fun createCloudReceivedSupportLineEntity(response: ReceivedSupportLineResponseV2) = CloudReceivedSupportLineEntity(
        id = response.line.id,
        name = response.line.name,
        avatarOriginal = response.line.avatarUrl ?: "",
        avatarSmall = response.line.avatarSmallUrl ?: "",
        canFirstLine = response.line.isFirstLineAvailable,
        ownerShortName = response.line.counterpart.shortName,
        ownerBrandName = response.line.counterpart.brandName,
        ownerRegionName = response.line.counterpart.nameOfRegion,
        description = response.line.description,
        webLink = response.line.webLink,
        partnerID = response.line.partnerID,
        notImportedSchedule = response.line.schedule?.map { supportLineResponse ->
            supportLineScheduleEntityFactory.createSupportLineScheduleEntity(supportLineResponse, false)
        } ?: emptyList(),
        importedSchedule = response.line.vendorSchedule?.map { supportLineResponse ->
            supportLineScheduleEntityFactory.createSupportLineScheduleEntity(supportLineResponse, true)
        } ?: emptyList(),
        isVendor = response.line.vendor != null,
        subscriptionState = SubscriptionState.getInstanceByValue(response.subscriptionState)
    )
}
