/*
 * Passes an outgoing-request end to the given listener; the RdaService receiver itself goes
 * unused.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.data.events.RdaOutgoingChangeState

internal suspend fun RdaService.notifyOutgoingRequestEnded(it: RdaOutgoingChangeState) {
    it.onRdaOutgoingRequestEnded()
}
