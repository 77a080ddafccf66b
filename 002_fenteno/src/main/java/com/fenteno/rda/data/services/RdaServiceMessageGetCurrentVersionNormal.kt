/*
 * Reports NORMAL to the given listener, passing the caller's version string and
 * aspiaRemoteAccess's current rdaServiceAction, which is read at call time.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaServiceListener

suspend fun RdaService.messageGetCurrentVersionNormal(sender: RdaServiceListener, rdaVersion: String) {
    sender.sendRdaServiceState(
        RdaServiceState.NORMAL,
        rdaVersion,
        aspiaRemoteAccess.rdaServiceAction,
    )
}
