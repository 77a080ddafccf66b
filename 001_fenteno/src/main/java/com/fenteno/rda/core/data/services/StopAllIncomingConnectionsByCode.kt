/*
 * Signals onRdaIncomingRequestEnded to every RdaIncomingChangeState among the service's event
 * listeners.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

suspend fun RdaService.stopAllIncomingConnectionsByCode() {
    val sender: suspend (RdaIncomingChangeState) -> Unit = {
        it.onRdaIncomingRequestEnded()
    }
    // Other listener types are skipped; no matching listeners means no calls.
    eventListeners
        .filterIsInstance<RdaIncomingChangeState>()
        .forEach {
            sender.invoke(it)
        }
}
