/*
 * Passes an NssTimelimit's user and support line IDs to the listener's nssRemove callback,
 * suspending until that callback returns.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

private suspend fun notifyNssRemoved(
    listener: XmppNssEventListener,
    nssTimelimit: NssTimelimit
) {
    listener.nssRemove(nssTimelimit.userID, nssTimelimit.supportLineID, nssTimelimit.userID)
}
