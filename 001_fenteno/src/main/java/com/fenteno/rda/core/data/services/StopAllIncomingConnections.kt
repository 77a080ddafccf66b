/*
 * Calls onRdaIncomingRequestEnded on each of the service's event listeners that is an
 * RdaIncomingChangeState, one after another in iteration order.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

suspend fun RdaService.stopAllIncomingConnections() {
    val sender: suspend (RdaIncomingChangeState) -> Unit = {
        it.onRdaIncomingRequestEnded()
    }
    eventListeners
        .filterIsInstance<RdaIncomingChangeState>()
        .forEach {
            sender.invoke(it)
        }
}
