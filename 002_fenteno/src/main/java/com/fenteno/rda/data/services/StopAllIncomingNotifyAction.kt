/*
 * Tells each event listener of type RdaIncomingChangeState, skipping all others, that incoming
 * requests ended.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun RdaService.stopAllIncomingNotify() {
    eventListeners
        .filterIsInstance(RdaIncomingChangeState::class.java)
        .forEach { it.onRdaIncomingRequestEnded() }
}
