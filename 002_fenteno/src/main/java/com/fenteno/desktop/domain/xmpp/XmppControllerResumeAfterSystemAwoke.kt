/*
 * After wake, resets retry timers and waits for any running connect job to cancel before
 * reconnecting if needed.
 */
package com.fenteno.desktop.domain.xmpp

import kotlinx.coroutines.cancelAndJoin

suspend fun XmppController.resumeAfterSystemAwoke() {
    resetRetryTimers()
    if (tryConnectJob?.isActive == true) {
        tryConnectJob?.cancelAndJoin()
    }
    initiateReconnectIfNeeded()
}
