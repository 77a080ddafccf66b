/*
 * Initialises a remote control module with the recipient id, support line id and access type fixed
 * at construction, passed in that order.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal class ShowRdaOutgoingDialogInit(
    private val recipientId: String,
    private val supportLineId: String,
    private val rdaType: RdaType
) {
    suspend operator fun invoke(module: RdaControlRemoteModule) {
        module.initRemoteModule(
            recipientId,
            supportLineId,
            rdaType
        )
    }
}
