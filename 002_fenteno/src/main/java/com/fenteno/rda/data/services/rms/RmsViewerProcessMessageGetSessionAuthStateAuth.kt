/*
 * Handles an auth-stage session state message by moving the outgoing dialog of the message's
 * session to the remote-processing-auth state; nothing else in the message is used.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageGetSessionAuthState

internal suspend fun RdaMessageFromPipeEventListener.messageGetSessionAuthStateAuth(
    messageState: MessageGetSessionAuthState
)
{
    messageToChangeRdaOutgoingDialogState(
        rdaSessionId = messageState.rdaSessionID,
        rdaState = RdaState.REMOTE_PROCESSING_AUTH
    )
}
