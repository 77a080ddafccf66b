/*
 * Forwards the recipient id, support line id and connection offer unchanged to openViewer.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.models.ConnectionOffer

internal suspend fun RdaOpenViewer.prepareAspiaViewer(
    recipientId: String,
    supportLineId: String,
    connectionOffer: ConnectionOffer
) {
    openViewer(recipientId, supportLineId, connectionOffer)
}
