/*
 * Opens the remote-access viewer for a stored session, passing that session's current-user and
 * recipient info.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.models.ConnectionOffer
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.openViewerSession(
    service: RdaService,
    recipientID: String,
    supportLineID: String,
    connectionOffer: ConnectionOffer
) {
    // The key is plain concatenation with no separator, so "ab"+"c" and "a"+"bc" both give "abc".
    val rdaDialogID = recipientID + supportLineID
    // If no session is stored under the key, nothing is opened.
    service.rdaSessions[rdaDialogID]?.let {
        service.aspiaRemoteAccess.openViewer(
            rdaDialogID,
            connectionOffer,
            it.currentUserInfo,
            it.recipientInfo
        )
    }
}
