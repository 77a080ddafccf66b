/*
 * Tells the passed listener that an incoming request ended, through the same callback.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal class NotifyIncomingRequestEndedAll {
    suspend operator fun invoke(listener: RdaIncomingChangeState) {
        listener.onRdaIncomingRequestEnded()
    }
}
