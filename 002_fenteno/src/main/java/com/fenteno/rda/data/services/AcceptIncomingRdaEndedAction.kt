/*
 * Suspend wrapper that only calls the receiver's onRdaIncomingRequestEnded handler.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

suspend fun RdaIncomingChangeState.acceptIncomingRdaEndedAction()
{
    this.onRdaIncomingRequestEnded()
}
