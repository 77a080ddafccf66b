/*
 * Registers a dialog's connection on the listener with the session's access type, using RMS when
 * the session has none.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaIncomingEventListener

suspend fun RdaIncomingEventListener.addRdaConnectionAction(
    dialogId: String,
    rdaSession: RdaService.RdaSession,
) {
    this.addRdaConnection(dialogId, rdaSession.remoteAccessType ?: RemoteAccessType.RMS)
}
