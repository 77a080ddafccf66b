/*
 * Reports the incompatible service state and the given version to the listener, together with the
 * rdaServiceAction taken from the RdaRemoteAccess receiver.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener

suspend fun RdaRemoteAccess.sendIncompatibleState(
    listener: RdaServiceListener,
    rdaVersion: String,
){
    listener.sendRdaServiceState(
        rdaServiceState = RdaServiceState.INCOMPATIBLE,
        version = rdaVersion,
        rdaServiceAction = rdaServiceAction
    )
}
