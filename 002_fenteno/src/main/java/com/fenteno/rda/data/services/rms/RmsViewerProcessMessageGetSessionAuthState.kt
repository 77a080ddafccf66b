/*
 * Reacts to a session auth state message by switching that session's outgoing dialog to the
 * remote-processing-connect state; only the message's session id is read.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageGetSessionAuthState

internal suspend fun RdaMessageFromPipeEventListener.messageGetSessionAuthState(
    messageState: MessageGetSessionAuthState
)
{
    messageToChangeRdaOutgoingDialogState(
        rdaSessionId = messageState.rdaSessionID,
        rdaState = RdaState.REMOTE_PROCESSING_CONNECT
    )
}
