/*
 * Forwards a kill-need-logout event to the given session listener and holds no state.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener

internal class HandleKillNeedLogout() {

    suspend operator fun invoke(listener: XmppSessionEventListener) = listener.onKillNeedLogout()
}
