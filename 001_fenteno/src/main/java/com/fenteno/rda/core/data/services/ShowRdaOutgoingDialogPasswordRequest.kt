/*
 * Asks a dialog listener to show the outgoing dialog, identified by the id given at construction,
 * in the remote-password-request state.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaDialogEventListener

internal class ShowRdaOutgoingDialogPasswordRequest(
    private val dialogId: String
) {
    suspend operator fun invoke(listener: RdaDialogEventListener) {
        listener.showRdaDialog(
            dialogId,
            RdaConnectionType.OUTGOING,
            RdaState.REMOTE_PASSWORD_REQUEST
        )
    }
}
