/*
 * Refreshes the tickets fragment when the XMPP connection state changes; states other than
 * connected or disconnected change nothing.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.ConnectionState
import kotlinx.coroutines.withContext

suspend fun TicketsFragment.applyXmppConnectionState(connectionState: ConnectionState) {
    if(connectionState == ConnectionState.CONNECTED) {
        ticketHistoryAsync = createTicketHistoryAsync().await()
        // The eye button is enabled only when the awaited history is non-null.
        ticketHistoryAsync?.let {
            updateItems(it.items)
            withContext(coroutineContext) {
                enableEyeButton()
            }
        }
    }

    if(connectionState == ConnectionState.DISCONNECTED) {
        withContext(coroutineContext) {
            disableEyeButton()
        }
    }

    // Runs after any history reload above has completed.
    if(connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
        checkNeedEnabledDownloadAllButton()
    }
}
