/*
 * Moves the given dialog into the attempts-ended error state by calling changeState on the
 * receiver.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaIncomingChangeState

internal suspend fun RdaIncomingChangeState.markAttemptsEnded(dialogId: String) =
    changeState(dialogId, RdaState.REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR)
