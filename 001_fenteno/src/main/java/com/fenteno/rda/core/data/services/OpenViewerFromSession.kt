/*
 * Opens a viewer for an existing session, found under a key built from the recipient and support
 * line IDs.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.models.ConnectionOffer

internal suspend inline fun RdaService.openViewerFromSession(
    recipientID: String,
    supportLineID: String,
    connectionOffer: ConnectionOffer
) {
    // The key joins the two IDs with no separator, so "r1" and "s2" give "r1s2". That same key is
    // passed to openViewer as the dialog ID. If no session is stored under it, nothing happens.
    val dialogID = "$recipientID$supportLineID"
    rdaSessions[dialogID]?.let {
        rdaRemoteAccess.openViewer(
            dialogID,
            connectionOffer,
            it.currentUserInfo,
            it.recipientInfo
        )
    }
}
