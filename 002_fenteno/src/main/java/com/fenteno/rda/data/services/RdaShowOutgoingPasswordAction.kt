/*
 * Stores a recipient id, a support line id and an RDA type for later use.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal class RdaShowOutgoingPasswordAction(
    private val recipientId: String,
    private val supportLineId: String,
    private val rdaType: RdaType
) : suspend (RdaControlRemoteModule) -> Unit {

    /**
     * When run, passes the three stored values in constructor order to the module's
     * initRemoteModule, and does nothing else.
     */
    override suspend fun invoke(data: RdaControlRemoteModule) {
        data.initRemoteModule(
            recipientId,
            supportLineId,
            rdaType
        )
    }
}
