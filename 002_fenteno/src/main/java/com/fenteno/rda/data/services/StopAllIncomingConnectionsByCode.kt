/*
 * Takes no code argument and calls the incoming-request end handler on every
 * RdaIncomingChangeState listener in eventListeners.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun RdaService.stopAllIncomingConnectionsByCode() {
    eventListeners
        .filterIsInstance<RdaIncomingChangeState>()
        .forEach { rdaIncomingChangeState ->
            rdaIncomingChangeState.onRdaIncomingRequestEnded()
        }
}
