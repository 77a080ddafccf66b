/*
 * Shows the outgoing dialog with the stored id in the remote-processing-init state, sending the
 * same state and connection type as ShowRdaOutgoingDialogProcessingInit.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaDialogEventListener

internal class ShowRdaOutgoingDialogProcessingInitRetry(
    private val dialogId: String
) {
    suspend operator fun invoke(listener: RdaDialogEventListener) {
        listener.showRdaDialog(
            dialogId,
            RdaConnectionType.OUTGOING,
            RdaState.REMOTE_PROCESSING_INIT
        )
    }
}
