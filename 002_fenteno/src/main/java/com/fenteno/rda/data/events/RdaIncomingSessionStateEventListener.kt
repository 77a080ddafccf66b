/*
 * A listener with a single suspending call that reports whether an incoming session is connected.
 */
package com.fenteno.rda.data.events

interface RdaIncomingSessionStateEventListener: RdaEventListener {
    suspend fun onIncomingSessionStateChange(connected: Boolean)
}
