/*
 * Tells the receiver an incoming request ended; no arguments are passed.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal fun RdaIncomingChangeState.acceptIncomingRdaEnded() {
    onRdaIncomingRequestEnded()
}
