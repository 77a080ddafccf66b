/*
 * Reacts to a change in the XMPP connection state. On CONNECTED it waits for a fresh ticket
 * history, stores it in the fragment and shows its items, then enables the track button on the
 * JavaFX thread. On DISCONNECTED it disables the button.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.ConnectionState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.updateXmppConnectionState(connectionState: ConnectionState) {
    if (connectionState == ConnectionState.CONNECTED) {
        ticketHistoryAsync = createTicketHistoryAsync().await()
        // The property is copied into a local so that the null check smart-casts it. When the
        // history is null, the items and the button are left unchanged.
        val ticketHistory = ticketHistoryAsync
        if (ticketHistory != null) {
            updateItems(ticketHistory.items)
            withContext(Dispatchers.JavaFx) {
                enableTrackButton()
            }
        }
    }

    if (connectionState == ConnectionState.DISCONNECTED) {
        withContext(Dispatchers.JavaFx) {
            disableTrackButton()
        }
    }

    // Any other state skips the check on the download-all button.
    if ((connectionState == ConnectionState.CONNECTED) || (connectionState == ConnectionState.DISCONNECTED)) {
        checkNeedEnabledDownloadAllButton()
    }
}
