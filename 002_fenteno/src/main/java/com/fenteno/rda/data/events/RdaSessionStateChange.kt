/*
 * A listener with a single suspending call that carries no data about what changed.
 */
package com.fenteno.rda.data.events

interface RdaSessionStateChange: RdaEventListener {
    suspend fun onRdaSessionStateChange()
}
