package com.fenteno.rda.data.events

import com.fenteno.rda.data.models.aspia.ConnectionOffer

/**
 * A listener with a single suspending call that opens a viewer for a recipient and support line
 * from a ConnectionOffer.
 */
interface RdaOpenViewer: RdaEventListener {
    suspend fun openViewer(recipientId: String, supportLineId: String, connectionOffer: ConnectionOffer)
}
