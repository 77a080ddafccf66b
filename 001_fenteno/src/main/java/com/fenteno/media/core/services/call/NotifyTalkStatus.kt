/*
 * Tells each CallEventStatusListener on the service to switch its talk status to the given flag;
 * other listeners are ignored.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallEventStatusListener

internal suspend fun notifyTalkStatus(service: CallService, status: Boolean) {
    service.eventListeners
        .filterIsInstance<CallEventStatusListener>()
        .forEach {
            it.onNeedChangeToTalkStatus(status)
        }
}
