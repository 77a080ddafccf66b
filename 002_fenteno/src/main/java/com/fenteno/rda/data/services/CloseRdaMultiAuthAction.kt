/*
 * Reports the incoming session as closed by calling onIncomingSessionStateChange with false.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener

suspend fun RdaIncomingSessionStateEventListener.closeRdaMultiAuthAction() {
    this.onIncomingSessionStateChange(false)
}
