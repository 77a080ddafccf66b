/*
 * Sends the need-update service state and the given version to the listener, along with the
 * rdaServiceAction taken from the RdaRemoteAccess receiver.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener

suspend fun RdaRemoteAccess.sendNeedUpdateState(
    listener: RdaServiceListener,
    rdaVersion: String,
){
    listener.sendRdaServiceState(
        rdaServiceState = RdaServiceState.NEED_UPDATE,
        version = rdaVersion,
        rdaServiceAction = rdaServiceAction
    )
}
