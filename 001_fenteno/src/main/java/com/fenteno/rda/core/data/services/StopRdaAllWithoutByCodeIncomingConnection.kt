/*
 * Invokes onRdaIncomingRequestEnded on each RdaIncomingChangeState found in eventListeners.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

suspend fun RdaService.stopRdaAllWithoutByCodeIncomingConnection() {
    val sender: suspend (RdaIncomingChangeState) -> Unit = {
        it.onRdaIncomingRequestEnded()
    }
    // Calls run in order; an exception stops the loop before later listeners.
    eventListeners
        .filterIsInstance<RdaIncomingChangeState>()
        .forEach {
            sender.invoke(it)
        }
}
