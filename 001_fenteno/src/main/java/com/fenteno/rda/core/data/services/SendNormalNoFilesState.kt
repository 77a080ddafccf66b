package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceState
import com.fenteno.rda.core.data.events.RdaServiceListener

/**
 * Reports NORMAL_NO_FILES with rdaVersion as the available version and this instance's
 * rdaServiceAction.
 */
suspend fun RdaRemoteAccess.sendNormalNoFilesState(
    listener: RdaServiceListener,
    rdaVersion: String,
) {
    listener.sendRdaServiceState(
        serviceState = RdaServiceState.NORMAL_NO_FILES,
        availableVersion = rdaVersion,
        rda = rdaServiceAction
    )
}
