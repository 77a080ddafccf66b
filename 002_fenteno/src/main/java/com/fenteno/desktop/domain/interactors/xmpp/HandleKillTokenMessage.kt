/*
 * Holds one kill-token message. When invoked, it passes only the message's token value to the
 * session listener's onKillToken handler.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.KillToken
import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener

internal class HandleKillTokenMessage(
    private val killToken: KillToken,
) {

    suspend operator fun invoke(listener: XmppSessionEventListener) =
        listener.onKillToken(killToken.token)

}
