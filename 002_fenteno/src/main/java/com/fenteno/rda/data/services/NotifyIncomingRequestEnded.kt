/*
 * Forwards the end of an incoming request to the given listener's handler.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun RdaService.notifyIncomingRequestEnded(it: RdaIncomingChangeState) {
    it.onRdaIncomingRequestEnded()
}
