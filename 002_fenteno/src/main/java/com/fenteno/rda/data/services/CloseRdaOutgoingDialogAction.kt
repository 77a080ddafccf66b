/*
 * Calls onRdaIncomingRequestEnded, the same handler acceptIncomingRdaEndedAction calls.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

suspend fun RdaIncomingChangeState.closeRdaOutgoingDialogAction() {
    this.onRdaIncomingRequestEnded()
}
