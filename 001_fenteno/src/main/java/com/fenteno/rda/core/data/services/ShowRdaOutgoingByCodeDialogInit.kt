package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule

/**
 * Initializes the remote module in BY_CODE mode, where no recipient or support line is known.
 */
internal class ShowRdaOutgoingByCodeDialogInit {
    suspend operator fun invoke(module: RdaControlRemoteModule) {
        // Connecting by code has no recipient or support line yet, so nil ids are used
        module.initRemoteModule(
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            RdaType.BY_CODE
        )
    }
}
