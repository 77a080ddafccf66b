/*
 * Ends this listener's incoming request by calling its onRdaIncomingRequestEnded once.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.stopRdaIncoming() {
    onRdaIncomingRequestEnded()
}
