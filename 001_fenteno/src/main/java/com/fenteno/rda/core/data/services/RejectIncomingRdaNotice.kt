/*
 * Tells an incoming-state listener that the incoming request has ended.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

private fun RdaIncomingChangeState.notifyRdaIncomingRequestEnded() {
    onRdaIncomingRequestEnded()
}
