package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

/**
 * Короткое имя для уведомления о начале входящего запроса RDA для
 * [RdaIncomingChangeState] - [onRdaIncomingRequestStarted].
 */
fun RdaIncomingChangeState.notifyRdaIncomingRequestStarted() {
    // Not suspending, so callers need no coroutine to send this notification.
    onRdaIncomingRequestStarted()
}
