/*
 * Reports the normal service state and the given version to the listener, passing along the
 * rdaServiceAction held by the RdaRemoteAccess receiver.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener

suspend fun RdaRemoteAccess.sendNormalState(
    listener: RdaServiceListener,
    rdaVersion: String,
) {
    listener.sendRdaServiceState(
        rdaServiceState = RdaServiceState.NORMAL,
        version = rdaVersion,
        rdaServiceAction = rdaServiceAction
    )
}
