/*
 * Extension that signals an ended incoming request by calling onRdaIncomingRequestEnded.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaIncomingChangeState

internal fun RdaIncomingChangeState.handleRdaIncomingRequestEnded() {
    onRdaIncomingRequestEnded()
}
