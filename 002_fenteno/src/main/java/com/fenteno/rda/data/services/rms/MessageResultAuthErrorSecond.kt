/*
 * Works the same way as messageResultAuthErrorFirst: it builds a MessageResult from the raw
 * string, reads its session ID and passes it with REMOTE_ERROR_AUTH, so both results lead to one
 * state.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageResult

suspend fun RdaMessageFromPipeEventListener.messageResultAuthErrorSecond(message: String) {
    val rdaSessionID = MessageResult(message).rdaSessionID
    val state = RdaState.REMOTE_ERROR_AUTH

    messageToChangeRdaOutgoingDialogState(rdaSessionID, state)
}
