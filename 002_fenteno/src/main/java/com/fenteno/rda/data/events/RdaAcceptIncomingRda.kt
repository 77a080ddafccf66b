/*
 * A listener whose single suspending call accepts an incoming session, given its id.
 */
package com.fenteno.rda.data.events

interface RdaAcceptIncomingRda : RdaEventListener {
    suspend fun acceptIncomingRda(rdaSessionId: String)
}
