/*
 * Notifies registered listeners after a session is removed, with closing the window as an optional
 * step.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaSessionStateChange
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow

internal suspend fun RdaService.notifyRemovedSession(closeRemoteAccess: Boolean, dialogId: String) {
    eventListeners.filterIsInstance<RdaSessionStateChange>().forEach { it.onRdaSessionStateChange() }
    // State listeners are notified first in every call, and window listeners only when
    // closeRemoteAccess is true.
    if (closeRemoteAccess) {
        eventListeners.filterIsInstance<ControlRdaWindow>().forEach { it.closeRemoteAccess(dialogId) }
    }
}
