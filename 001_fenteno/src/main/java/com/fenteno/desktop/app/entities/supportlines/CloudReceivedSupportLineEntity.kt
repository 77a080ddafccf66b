/*
 * Models a support line received from the cloud that is not yet connected, carrying owner names,
 * schedules and subscription state. Its type is fixed as CLOUD_RECEIVED_SUPPORT_LINE.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SubscriptionState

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
    var subscriptionState: SubscriptionState?
) : NotConnectedSupportLineEntity(
    id,
    name,
    avatarOriginal,
    avatarSmall,
    partnerID
) {
    override val type: EntityType
        get() = EntityType.CLOUD_RECEIVED_SUPPORT_LINE

    /**
     * Falls back to the short name when the brand name is empty. For example, brand "" and short
     * "X" give "X".
     */
    val counterpartName: String
        get() = ownerBrandName.ifEmpty { ownerShortName }

    /**
     * The copy shares the same schedule list references. It also gets the default null
     * pinnedPosition, because this constructor never passes one to the base.
     */
    fun copy() = CloudReceivedSupportLineEntity(
        id,
        name,
        avatarOriginal,
        avatarSmall,
        canFirstLine,
        ownerShortName,
        ownerBrandName,
        ownerRegionName,
        description,
        webLink,
        partnerID,
        importedSchedule,
        notImportedSchedule,
        isVendor,
        subscriptionState
    )

}
