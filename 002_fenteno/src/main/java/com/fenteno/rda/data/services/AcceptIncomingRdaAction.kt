/*
 * Forwards the given session id unchanged to the receiver's acceptIncomingRda.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaAcceptIncomingRda

suspend fun RdaAcceptIncomingRda.acceptIncomingRdaAction(
    rdaSessionId: String
) {
    this.acceptIncomingRda(rdaSessionId)
}
