/*
 * Resets the controller's retry timers, stops any active connect job, then asks the controller to
 * reconnect if needed.
 */
package com.fenteno.desktop.domain.domain.xmpp

import kotlinx.coroutines.cancelAndJoin

class SystemAwokeAction(
    private val xmppController: XmppController
) {
    suspend operator fun invoke() {
        xmppController.resetRetryTimers()
        if (xmppController.tryConnectJob?.isActive == true) {
            // cancelAndJoin waits until cancellation completes, so the reconnect below cannot
            // overlap the old attempt.
            xmppController.tryConnectJob?.cancelAndJoin()
        }
        xmppController.initiateReconnectIfNeeded()
    }
}
