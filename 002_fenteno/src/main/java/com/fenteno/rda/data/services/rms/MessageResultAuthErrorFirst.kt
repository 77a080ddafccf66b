/*
 * Parses the raw message as a MessageResult to take its session ID, then passes that ID with
 * RdaState.REMOTE_ERROR_AUTH to messageToChangeRdaOutgoingDialogState.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageResult

suspend fun RdaMessageFromPipeEventListener.messageResultAuthErrorFirst(message: String) {
    val rdaSessionID = MessageResult(message).rdaSessionID
    val state = RdaState.REMOTE_ERROR_AUTH

   messageToChangeRdaOutgoingDialogState(rdaSessionID, state)
}
