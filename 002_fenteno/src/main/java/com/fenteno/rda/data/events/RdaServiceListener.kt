/*
 * A listener with a single suspending call that reports the service state, a version string and
 * the action taken together.
 */
package com.fenteno.rda.data.events

import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaServiceState

interface RdaServiceListener: RdaEventListener {
    suspend fun sendRdaServiceState(
        rdaServiceState: RdaServiceState,
        version:String,
        rdaServiceAction: RdaServiceAction
    )
}
