/*
 * Reports INCOMPATIBLE to the given listener, passing the caller's version string and
 * aspiaRemoteAccess's current rdaServiceAction; the sibling version handlers differ only in the
 * state they send.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaServiceListener

suspend fun RdaService.messageGetCurrentVersionIncompatible(sender: RdaServiceListener, rdaVersion: String) {
    sender.sendRdaServiceState(
        RdaServiceState.INCOMPATIBLE,
        rdaVersion,
        aspiaRemoteAccess.rdaServiceAction,
    )
}
