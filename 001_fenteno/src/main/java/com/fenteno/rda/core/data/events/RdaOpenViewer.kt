/*
 * Contract that opens a viewer for a recipient, using a connection offer.
 */
package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.models.ConnectionOffer

interface RdaOpenViewer : RdaEventListener {

    suspend fun openViewer(
        recipientId: String,
        supportLineId: String,
        connectionOffer: ConnectionOffer
    )
}
