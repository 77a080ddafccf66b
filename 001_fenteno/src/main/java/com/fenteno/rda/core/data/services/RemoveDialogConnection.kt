/*
 * Asks an incoming-event listener to drop the connection for dialogId.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingEventListener

private suspend fun RdaIncomingEventListener.removeDialogConnection(dialogId: String) {
    removeConnection(dialogId)
}
