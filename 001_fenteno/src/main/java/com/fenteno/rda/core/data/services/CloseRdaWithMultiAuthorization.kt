/*
 * Reports the incoming session as disconnected; it is the connected = false counterpart of
 * acceptIncomingRdaSessionOn.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingSessionStateEventListener

internal suspend fun RdaIncomingSessionStateEventListener.closeRdaWithMultiAuthorization() {
    onIncomingSessionStateChange(
        connected = false
    )
}
