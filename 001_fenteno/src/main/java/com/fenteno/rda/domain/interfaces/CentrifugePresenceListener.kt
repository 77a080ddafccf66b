/*
 * Suspend callback that reports whether the given id is available, as part of Centrifuge presence
 * events.
 */
package com.fenteno.rda.domain.interfaces

interface CentrifugePresenceListener : CentrifugeEventListener {
    suspend fun updateCentrifugePresenceListener(id: String, isAvailable: Boolean)
}
