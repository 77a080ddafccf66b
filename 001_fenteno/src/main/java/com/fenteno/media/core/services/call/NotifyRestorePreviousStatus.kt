/*
 * Asks every CallEventStatusListener among the service's event listeners to restore its previous
 * status; other listener types are skipped.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallEventStatusListener

private suspend fun notifyRestorePreviousStatus(service: CallService) {
    service.eventListeners
        .filterIsInstance<CallEventStatusListener>()
        .forEach {
            it.onNeedRestorePreviousStatus()
        }
}
