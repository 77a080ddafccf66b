/*
 * Suspending extension that forwards to onRdaSessionStateChange, so it can only run inside a
 * coroutine.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaSessionStateChange

internal suspend fun RdaSessionStateChange.handleRdaIncomingSessionStateChange() {
    onRdaSessionStateChange()
}
