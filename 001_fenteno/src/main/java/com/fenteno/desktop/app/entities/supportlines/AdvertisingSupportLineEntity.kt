/*
 * Models an advertised support line that is not yet connected, adding subscription, vendor and
 * expiry data to the not-connected base. The flags isVendor, inWaitingState and isAdvertising are
 * worked out once, at construction. copy() builds a new entity from the current values and calls
 * copy() on both counterparts.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SubscriptionState
import org.joda.time.DateTime

class AdvertisingSupportLineEntity(
    supportLineID: String,
    name: String,
    avatarOriginal: String,
    avatarSmall: String,
    partnerId: String?,
    pinnedPosition: Int?,
    var subscriptionState: Int?,
    val displayedHint: String,
    val webLink: String,
    val expirationDate: DateTime?,
    val canFirstLine: Boolean,
    val counterpartEntity: CounterpartEntity,
    val vendorEntity: CounterpartEntity?,
) : NotConnectedSupportLineEntity(
    supportLineID,
    name,
    avatarOriginal,
    avatarSmall,
    partnerId,
    pinnedPosition
) {

    val isVendor = vendorEntity != null
    /**
     * Holds the constructor value, so it does not follow later changes to the inherited mutable
     * pinnedPosition.
     */
    val pinPosition: Int? = pinnedPosition
    /**
     * Set only at construction, so later assignments to subscriptionState leave this flag and
     * isAdvertising unchanged.
     */
    var inWaitingState: Boolean =
        subscriptionState != null && (subscriptionState == SubscriptionState.WAIT.value)
    var isAdvertising: Boolean =
        subscriptionState != null && (subscriptionState == SubscriptionState.ADVERTISING.value)

    /**
     * Uses the counterpart's name for non-vendor lines or when canFirstLine is true. Otherwise it
     * uses the vendor's name. The else branch runs only when isVendor is true, which means
     * vendorEntity is non-null there.
     */
    fun getCounterpartName(): String {
        return when {
            !isVendor ->
                counterpartEntity.counterpartName
            canFirstLine ->
                counterpartEntity.counterpartName
            else -> {
                vendorEntity!!.counterpartName
            }
        }
    }

    override val type: EntityType
        get() = EntityType.ADVERTISING_SUPPORT_LINE

    /**
     * Passes the current subscriptionState, so the copy's flags are recomputed from it.
     */
    fun copy() = AdvertisingSupportLineEntity(
        id,
        name,
        avatarOriginal,
        avatarSmall,
        partnerId,
        pinnedPosition,
        subscriptionState,
        displayedHint,
        webLink,
        expirationDate,
        canFirstLine,
        counterpartEntity.copy(),
        vendorEntity?.copy()
    )

}
