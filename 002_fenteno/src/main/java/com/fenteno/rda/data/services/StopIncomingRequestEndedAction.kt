/*
 * Signals the given listener that its incoming request has ended.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun stopIncomingRequestEndedAction(it: RdaIncomingChangeState) {
    it.onRdaIncomingRequestEnded()
}
