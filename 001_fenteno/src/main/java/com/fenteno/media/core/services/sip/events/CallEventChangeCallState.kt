/*
 * Suspending callback that passes a new CallState to the listener.
 */
package com.fenteno.media.core.services.sip.events

import com.fenteno.media.core.enums.CallState

interface CallEventChangeCallState: CallEventListener {
    suspend fun changeCallState(callState: CallState)
}
