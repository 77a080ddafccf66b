/*
 * Advances the call duration by one, tells every duration listener the formatted value, then waits
 * a second.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallDurationListener
import kotlinx.coroutines.delay

private suspend fun CallService.tickCallDuration() {
    callDuration++
    val formattedDuration = dateTimeUtils.formatDuration(callDuration)
    eventListeners.filterIsInstance<CallDurationListener>().forEach { listener ->
        listener.onDurationChanged(formattedDuration)
    }

    // The wait comes after notifying, so listeners see the new value before the one-second pause.
    delay(1000)
}
