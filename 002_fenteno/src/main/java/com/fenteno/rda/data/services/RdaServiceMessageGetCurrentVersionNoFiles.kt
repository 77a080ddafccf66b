/*
 * Reports NORMAL_NO_FILES to the given listener, passing the caller's version string and
 * aspiaRemoteAccess's current rdaServiceAction, which is read at call time.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaServiceListener

suspend fun RdaService.messageGetCurrentVersionNoFiles(sender: RdaServiceListener, rdaVersion: String) {
    sender.sendRdaServiceState(
        RdaServiceState.NORMAL_NO_FILES,
        rdaVersion,
        aspiaRemoteAccess.rdaServiceAction,
    )
}
