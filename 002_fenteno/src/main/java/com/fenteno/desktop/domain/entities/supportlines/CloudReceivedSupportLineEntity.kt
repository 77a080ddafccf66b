/*
 * Models a not-connected support line received from the cloud, built either directly or from a
 * ReceivedSupportLineResponseV2. The secondary constructor flattens the nested response into plain
 * fields. The display name is chosen from the owner's names each time it is read. pinnedPosition
 * is never passed, so it keeps its null default.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2

class CloudReceivedSupportLineEntity(
    id: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    val canFirstLine: Boolean,
    private val ownerShortName: String,
    private val ownerBrandName: String,
    private val ownerRegionName: String,

    val description: String,
    val webLink: String,
    val partnerID: String?,

    val importedSchedule: List<SupportLineScheduleEntity>,
    val notImportedSchedule: List<SupportLineScheduleEntity>,

    val isVendor: Boolean,
    var subscriptionState: SubscriptionState?,
) : NotConnectedSupportLineEntity(
    id = id,
    name = name,
    avatarOriginal = avatarOriginal,
    avatarSmall = avatarSmall,
    partnerId = partnerID
) {
    /**
     * Missing avatar URLs become empty strings and missing schedule lists become empty lists.
     * isVendor is true exactly when the response line has a vendor.
     */
    constructor(response: ReceivedSupportLineResponseV2) : this(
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
        importedSchedule = response.line.schedule?.map {
            // Entries from the line's own schedule are tagged isVendor = false, while entries from
            // vendorSchedule below are tagged true.
            SupportLineScheduleEntity(
                day = it.day,
                isVendor = false,
                startTimeInMinutes = it.start,
                endTimeInMinutes = it.end
            )
        } ?: emptyList(),
        notImportedSchedule = response.line.vendorSchedule?.map {
            SupportLineScheduleEntity(
                day = it.day,
                isVendor = true,
                startTimeInMinutes = it.start,
                endTimeInMinutes = it.end
            )
        } ?: emptyList(),
        isVendor = response.line.vendor != null,
        subscriptionState = SubscriptionState.getInstanceByValue(response.subscriptionState)
    )

    override fun getType(): EntityType = EntityType.CLOUD_RECEIVED_SUPPORT_LINE

    /**
     * The brand name wins unless it is empty. For example, brand "" and short name "Shop" gives
     * "Shop".
     */
    val counterpartName get() = if (ownerBrandName.isEmpty()) ownerShortName else ownerBrandName

    /**
     * The copy shares the same schedule list references. It takes the current subscriptionState
     * value, not the one originally read from the response.
     */
    fun copy() = CloudReceivedSupportLineEntity(
        id = id,
        name = name,
        avatarOriginal = avatarOriginal,
        avatarSmall = avatarSmall,
        canFirstLine = canFirstLine,
        ownerShortName = ownerShortName,
        ownerBrandName = ownerBrandName,
        ownerRegionName = ownerRegionName,
        description = description,
        webLink = webLink,
        partnerID = partnerID,
        importedSchedule = importedSchedule,
        notImportedSchedule = notImportedSchedule,
        isVendor = isVendor,
        subscriptionState = subscriptionState,
    )

}
