/*
 * Suspend extension that passes a dialog id and its new RdaState straight to changeState.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaIncomingChangeState

suspend fun RdaIncomingChangeState.changeRdaStateAction(
    dialogId: String,
    rdaState: RdaState,
) {
    this.changeState(dialogId, rdaState)
}
