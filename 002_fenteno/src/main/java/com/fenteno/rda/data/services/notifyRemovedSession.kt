/*
 * Tells a service's listeners that a session was removed: every RdaSessionStateChange listener is
 * notified first, in turn, and only then, when closeRemoteAccess is true, each ControlRdaWindow
 * listener closes access for the key.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.interfaces.ControlRdaWindow

internal suspend fun RdaService.notifyRemovedSession(closeRemoteAccess: Boolean, key: String) {
    val sessionStateListeners = eventListeners.filterIsInstance<RdaSessionStateChange>()
    for (eventListener in sessionStateListeners) {
        eventListener.notifyRdaSessionStateChanged()
    }
    // With false, state listeners are still notified but no window is closed.
    if (!closeRemoteAccess) return
    eventListeners.filterIsInstance<ControlRdaWindow>().forEach {
        it.closeRemoteAccessFor(key)
    }
}
