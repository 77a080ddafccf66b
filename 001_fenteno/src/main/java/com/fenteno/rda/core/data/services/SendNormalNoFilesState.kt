/*
 * Reports the normal-without-files service state and the given version to the listener, plus the
 * receiver's rdaServiceAction; only the state value differs from the normal-state sender.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener

suspend fun RdaRemoteAccess.sendNormalNoFilesState(
    listener: RdaServiceListener,
    rdaVersion: String,
) {
    listener.sendRdaServiceState(
        rdaServiceState = RdaServiceState.NORMAL_NO_FILES,
        version = rdaVersion,
        rdaServiceAction = rdaServiceAction
    )
}
