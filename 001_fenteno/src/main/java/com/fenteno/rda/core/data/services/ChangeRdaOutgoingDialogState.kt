/*
 * Calls changeState on an RdaIncomingChangeState receiver, passing the dialog id and supplying
 * rdaState as its dialogState argument.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.changeRdaOutgoingDialogState(
    dialogId: String,
    rdaState: RdaState
) {
    changeState(
        dialogId = dialogId,
        dialogState = rdaState
    )
}
