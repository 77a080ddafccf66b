/*
 * Turns a close-remote-desktop message into a request to close that session's viewer.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener

internal suspend fun RdaMessageFromPipeEventListener.messageCloseRemoteDesktop(rdaConnectId: String)
{
    messageToCloseViewer(rdaSessionId = rdaConnectId)
}
