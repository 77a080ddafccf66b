/*
 * Suspend action that, when invoked with a state receiver, switches the captured dialog to
 * REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR; only the dialog id differs between instances.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaIncomingChangeState

internal class RdaSetConnectionAttemptsEndedAction(
    private val dialogId: String
) : suspend (RdaIncomingChangeState) -> Unit {
    override suspend fun invoke(data: RdaIncomingChangeState) =
        data.changeState(dialogId, RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR)
}
