/*
 * Asks a dialog listener to show the captured dialog as an OUTGOING connection in the
 * REMOTE_PROCESSING_INIT state.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaDialogEventListener

internal class RdaShowOutgoingPasswordDialogAction(
    private val dialogId: String
) : suspend (RdaDialogEventListener) -> Unit {
    /**
     * The connection type and starting state are fixed, so every instance opens its dialog the
     * same way.
     */
    override suspend fun invoke(data: RdaDialogEventListener) =
        data.showRdaDialog(
            dialogId,
            RdaConnectionType.OUTGOING, RdaState.REMOTE_PROCESSING_INIT
        )
}
