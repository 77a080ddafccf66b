/*
 * Passes the recipient ID, support line ID and connection offer straight to openViewer, with no
 * checks.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.models.ConnectionOffer

private suspend fun RdaOpenViewer.openViewerForEvent(
    recipientId: String,
    supportLineId: String,
    connectionOffer: ConnectionOffer
) {
    openViewer(recipientId, supportLineId, connectionOffer)
}
