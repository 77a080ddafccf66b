/*
 * Suspending callbacks that start and stop the active talk on a call.
 */
package com.fenteno.media.core.services.sip.events

interface CallActiveEventListener: CallEventListener {
    suspend fun startActiveTalk()
    suspend fun stopActiveTalk()
}
