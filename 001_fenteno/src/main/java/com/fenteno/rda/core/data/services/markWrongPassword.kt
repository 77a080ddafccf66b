/*
 * Moves the given dialog into the remote password error state through changeState.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.markWrongPassword(dialogId: String) =
    changeState(dialogId, RdaState.REMOTE_PASSWORD_ERROR)
