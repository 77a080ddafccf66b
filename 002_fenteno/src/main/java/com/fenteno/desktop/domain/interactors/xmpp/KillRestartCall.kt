/*
 * Passes straight to the session listener's onKillRestart and adds no logic of its own.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener

suspend fun XmppSessionEventListener.killRestartCall() {
    onKillRestart()
}
