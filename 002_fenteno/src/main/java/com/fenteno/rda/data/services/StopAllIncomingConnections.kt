/*
 * Calls the incoming-request end handler on each registered listener that is an
 * RdaIncomingChangeState, skipping all others.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun RdaService.stopAllIncomingConnections() {
    eventListeners
        .filterIsInstance<RdaIncomingChangeState>()
        .forEach { rdaIncomingChangeState ->
            rdaIncomingChangeState.onRdaIncomingRequestEnded()
        }
}
