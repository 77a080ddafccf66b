/*
 * Flattens three kinds of support-line entity into one holder with the same eleven fields,
 * whichever type it came from. The primary constructor takes every field directly, and each
 * secondary constructor maps one entity type, filling missing values with empty strings, false or
 * null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models

import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity

class CloudReceivedLineHolderModel(
    val scheduleList: List<SupportLineScheduleEntity>,
    val isVendor: Boolean,
    val canFirstLine: Boolean,
    val subscriptionState: SubscriptionState?,
    val counterpartName: String,
    val partnerID: String,
    val webLink: String,
    val description: String,
    val id: String,
    val avatar: String,
    val lineName: String
) {

    /**
     * Copies fields one to one, except that a null partnerID becomes an empty string and avatar
     * takes the entity's small avatar.
     */
    constructor(
        cloudReceivedLineEntity: CloudReceivedSupportLineEntity,
        scheduleList: List<SupportLineScheduleEntity>
    ) : this(
        scheduleList,
        cloudReceivedLineEntity.isVendor,
        cloudReceivedLineEntity.canFirstLine,
        cloudReceivedLineEntity.subscriptionState,
        cloudReceivedLineEntity.counterpartName,
        cloudReceivedLineEntity.partnerID ?: "",
        cloudReceivedLineEntity.webLink,
        cloudReceivedLineEntity.description,
        cloudReceivedLineEntity.id,
        cloudReceivedLineEntity.avatarSmall,
        cloudReceivedLineEntity.lineName
    )

    /**
     * partnerID comes from the vendor entity's id, or is empty when there is no vendor.
     * subscriptionState is converted through SubscriptionState.getInstanceByValue, and the
     * displayed hint fills description.
     */
    constructor(
        advLineEntity: AdvertisingSupportLineEntity,
        scheduleList: List<SupportLineScheduleEntity>
    ) : this(
        scheduleList,
        advLineEntity.isVendor,
        advLineEntity.canFirstLine,
        SubscriptionState.getInstanceByValue(advLineEntity.subscriptionState),
        advLineEntity.counterpartName,
        advLineEntity.vendorEntity?.id ?: "",
        advLineEntity.webLink,
        advLineEntity.displayedHint,
        advLineEntity.id,
        advLineEntity.avatarSmall,
        advLineEntity.lineName
    )

    /**
     * Schedules are empty, both flags are false, subscriptionState is null, and partnerID, webLink
     * and description are empty strings. The entity's name fills counterpartName.
     */
    constructor(
        notConnectedLineEntity: NotConnectedSupportLineEntity
    ) : this(
        emptyList(),
        false,
        false,
        null,
        notConnectedLineEntity.name,
        "",
        "",
        "",
        notConnectedLineEntity.id,
        notConnectedLineEntity.avatarSmall,
        notConnectedLineEntity.lineName
    )
}
