/*
 * Forwards to onRdaIncomingRequestStarted on the listener, with no arguments.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.notifyRequestStarted() {
    onRdaIncomingRequestStarted()
}
