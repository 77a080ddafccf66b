/*
 * Suspend action that, when invoked with a state receiver, sets the captured dialog's state to
 * REMOTE_PASSWORD_ERROR; only the dialog id varies.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaIncomingChangeState

internal class RdaSetWrongPasswordAction(
    private val dialogId: String
) : suspend (RdaIncomingChangeState) -> Unit {

    override suspend fun invoke(data: RdaIncomingChangeState) =
        data.changeState(dialogId, RdaState.REMOTE_PASSWORD_ERROR)
}
