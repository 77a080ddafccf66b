/*
 * Each invoke forwards to killRestartProcess on the controller's xmppInteractor.
 */
package com.fenteno.desktop.domain.domain.xmpp

class KillRestartProcessAction(
    private val xmppController: XmppController
) {
    suspend operator fun invoke(){
        xmppController.xmppInteractor.killRestartProcess()
    }
}
