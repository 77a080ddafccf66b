/*
 * Extension that signals an ended outgoing request by calling onRdaOutgoingRequestEnded.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaOutgoingChangeState

internal fun RdaOutgoingChangeState.handleRdaOutgoingRequestEnded() {
    onRdaOutgoingRequestEnded()
}
