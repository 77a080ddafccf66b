/*
 * Reports an opened incoming session by calling onIncomingSessionStateChange with true.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener

suspend fun RdaIncomingSessionStateEventListener.acceptIncomingRdaSessionOpenedAction() {
    this.onIncomingSessionStateChange(true)
}
