/*
 * Forwards the end of an incoming request to the given listener's callback.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal class NotifyIncomingRequestEnded {
    suspend operator fun invoke(listener: RdaIncomingChangeState) {
        listener.onRdaIncomingRequestEnded()
    }
}
