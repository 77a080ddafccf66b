/*
 * Suspending extension that calls onRdaSessionStateChange, the same call made by
 * handleRdaIncomingSessionStateChange.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaSessionStateChange

internal suspend fun RdaSessionStateChange.notifyRdaSessionStateChanged() {
    onRdaSessionStateChange()
}
