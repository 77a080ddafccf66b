/*
 * Suspending shorthand that forwards straight to this state's onRdaIncomingRequestEnded callback.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.stopRdaIncomingRequest() {
    onRdaIncomingRequestEnded()
}
