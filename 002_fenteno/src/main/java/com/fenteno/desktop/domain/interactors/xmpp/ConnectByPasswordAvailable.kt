/*
 * Holds a parsed RdaGetAnswerConnectByPassword and, when invoked, passes its userId and
 * connectByPassword values to the given listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable

internal class ConnectByPasswordAvailable(
    private val rdaGetAnswerConnectByPassword: RdaGetAnswerConnectByPassword,
) {
    /**
     * Suspending, so it must be called from a coroutine; both values are read from the stored
     * message at call time.
     */
    suspend operator fun invoke(listener: XmppRdaConnectByPasswordAvailable) {
        listener.onConnectByPasswordAvailable(rdaGetAnswerConnectByPassword.userId, rdaGetAnswerConnectByPassword.connectByPassword)
    }
}
