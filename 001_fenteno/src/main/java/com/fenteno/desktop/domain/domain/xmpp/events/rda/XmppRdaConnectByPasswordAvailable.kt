/*
 * Suspending callback reporting, per user ID, whether connecting by password is available.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.rda

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppRdaConnectByPasswordAvailable : XmppEventListener {
    suspend fun onConnectByPasswordAvailable(userID: String, connectByPassword: Boolean)
}
