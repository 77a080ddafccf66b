/*
 * Forwards a kill-session event to the given session listener and holds no state.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener

internal class HandleKillSessionMessage() {

    suspend operator fun invoke(notifier: XmppSessionEventListener) = notifier.onKillSession()
}
