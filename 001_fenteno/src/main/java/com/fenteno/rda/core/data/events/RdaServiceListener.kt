/*
 * Listener that receives an rda service state, together with a version string and the service
 * action reported with it.
 */
package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.service.RdaServiceState

interface RdaServiceListener : RdaEventListener {

    suspend fun sendRdaServiceState(
        rdaServiceState: RdaServiceState,
        version: String,
        rdaServiceAction: RdaServiceAction
    )
}
