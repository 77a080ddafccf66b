/*
 * Reports the incoming session as connected by calling the receiver's state-change handler with
 * connected = true.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener

internal suspend fun RdaIncomingSessionStateEventListener.acceptIncomingRdaSessionOn() {
    onIncomingSessionStateChange(
        connected = true
    )
}
