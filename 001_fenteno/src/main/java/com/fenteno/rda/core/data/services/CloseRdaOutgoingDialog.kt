/*
 * Makes the same onRdaIncomingRequestEnded call as acceptIncomingRdaEnded, so both paths end
 * alike.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal fun RdaIncomingChangeState.closeRdaOutgoingDialog() {
    onRdaIncomingRequestEnded()
}
