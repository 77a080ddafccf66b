/*
 * Holds ten nullable, mutable string fields for ticket filtering that kotlinx.serialization can
 * encode and decode.
 */
package com.fenteno.desktop.core.data.datamodels.tickets

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails when input omits any key, even though
 * explicit nulls are accepted.
 */
@Serializable
data class TicketsFilterStateData(
    var statusId: String?,
    var priority: String?,
    var subscription: String?,
    var channelId: String?,
    var lineId: String?,
    var kindId: String?,
    var typeId: String?,
    var executorId: String?,
    var customerId: String?,
    var subscriptionType: String?,
)
