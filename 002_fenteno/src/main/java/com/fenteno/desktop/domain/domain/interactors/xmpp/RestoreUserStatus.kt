/*
 * Stops the idle system worker, then has it check and work again.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

private fun XmppInteractor.restoreUserStatus() {
    idleSystemWorker.stop()
    idleSystemWorker.checkAndWork()
}
