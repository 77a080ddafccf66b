/*
 * Reports a removed incoming session to the listener as state false.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener

private suspend fun RdaIncomingSessionStateEventListener.notifySessionRemoved() {
    onIncomingSessionStateChange(false)
}
