/*
 * Wraps a stored SupportLineData record as a not-connected support line of the advertising type.
 * Identity, avatar, pin and partner fields go to the parent; link, expiry, hint and subscription
 * fields are exposed here. Flags derived from the subscription state are fixed when the object is
 * built.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import org.joda.time.DateTime

class AdvertisingSupportLineEntity(
    private val dataModel: SupportLineData,
    val counterpartEntity: CounterpartEntity,
    val vendorEntity: CounterpartEntity?,
) : NotConnectedSupportLineEntity(
    id = dataModel.supportLineID,
    name = dataModel.name,
    avatarOriginal = dataModel.avatarOriginal,
    avatarSmall = dataModel.avatarSmall,
    pinnedPosition = dataModel.pinnedPosition,
    partnerId = dataModel.partnerID,
) {
    val webLink: String = dataModel.webLink

    // null - иначе не отображать
    val expirationDate: DateTime? = dataModel.expirationDate.toDateTime("yyyy-MM-dd HH:mm:ss")
    val displayedHint: String = dataModel.description
    var subscriptionState: Int? = dataModel.subscriptionState
    val isVendor: Boolean = vendorEntity != null
    val canFirstLine: Boolean = dataModel.canFirstLine
    val counterpartName
        get() = if (!isVendor) counterpartEntity.counterpartName else if (canFirstLine) counterpartEntity.counterpartName else vendorEntity!!.counterpartName
    val pinPosition: Int? = dataModel.pinnedPosition
    /**
     * Set once from the stored state, so later writes to subscriptionState do not update this flag
     * or isAdvertising.
     */
    var inWaitingState: Boolean = dataModel.subscriptionState == SubscriptionState.WAIT.value
    override fun getType(): EntityType = EntityType.ADVERTISING_SUPPORT_LINE
    var isAdvertising: Boolean = dataModel.subscriptionState == SubscriptionState.ADVERTISING.value

    /**
     * Rebuilds every field from dataModel, so values assigned to the var fields on this instance
     * are not carried into the result.
     */
    fun copy() = AdvertisingSupportLineEntity(
        dataModel = dataModel.copy(),
        counterpartEntity = counterpartEntity.copy(),
        vendorEntity = vendorEntity?.copy(),
    )
}
