/*
 * Registers a connection for one dialog by passing the id unchanged to the receiver's
 * addRdaConnection.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingEventListener

internal suspend fun RdaIncomingEventListener.addIncomingSessionConnection(
    dialogId: String
) {
    addRdaConnection(
        dialogId = dialogId
    )
}
