/*
 * When the connection closes, hands the kill-restart step to the XMPP interactor.
 */
package com.fenteno.desktop.domain.xmpp

internal suspend fun XmppController.killRestartProcessOnConnectionClosed() {
    xmppInteractor.killRestartProcess()
}
