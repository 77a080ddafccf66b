/*
 * Suspending extension that passes a key unchanged to removeConnection on an incoming event
 * listener.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingEventListener

internal suspend fun RdaIncomingEventListener.removeConnectionFor(key: String) {
    removeConnection(key)
}
