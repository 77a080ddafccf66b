/*
 * Listener contract that accepts an incoming rda request by its dialog id.
 */
package com.fenteno.rda.core.data.events

interface RdaAcceptIncomingRda : RdaEventListener {
    suspend fun acceptIncomingRda(dialogId: String)
}
