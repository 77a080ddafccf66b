/*
 * Holds nine nullable ticket filter selections, with @Serializable letting kotlinx.serialization
 * encode and decode them.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing, though a key's value may be
 * null.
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
    var customerId: String?
)
