/*
 * Delegates straight to the session listener's onKillRestart callback.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener

suspend fun XmppSessionEventListener.killRestartProcess() {
    onKillRestart()
}
