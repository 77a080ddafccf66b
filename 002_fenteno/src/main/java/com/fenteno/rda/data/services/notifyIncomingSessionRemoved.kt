/*
 * Suspending extension that reports an incoming session as gone by passing false to
 * onIncomingSessionStateChange.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingSessionStateEventListener

internal suspend fun RdaIncomingSessionStateEventListener.notifyIncomingSessionRemoved() {
    onIncomingSessionStateChange(false)
}
