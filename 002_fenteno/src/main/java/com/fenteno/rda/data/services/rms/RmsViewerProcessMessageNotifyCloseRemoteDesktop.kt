/*
 * Ends the RDA session named in a close-remote-desktop notification, forwarding the notification's
 * display duration in seconds and its network load unchanged.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.messages.MessageNotifyCloseRemoteDesktop

internal suspend fun RdaMessageFromPipeEventListener.messageNotifyCloseRemoteDesktop(
    messageText: MessageNotifyCloseRemoteDesktop
)
{
    messageEndRdaSession(
        rdaSessionId = messageText.rdaSessionID,
        showDurationInSec = messageText.showDurationInSec,
        networkLoad = messageText.networkLoad
    )
}
