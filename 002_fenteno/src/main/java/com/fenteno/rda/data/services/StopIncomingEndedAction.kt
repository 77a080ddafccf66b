/*
 * Passes the end of an incoming request to the given listener.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun stopIncomingEndedAction(it: RdaIncomingChangeState) {
    it.onRdaIncomingRequestEnded()
}
