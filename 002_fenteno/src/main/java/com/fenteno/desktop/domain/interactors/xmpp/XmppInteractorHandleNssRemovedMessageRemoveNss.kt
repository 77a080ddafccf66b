/*
 * Turns an NssRemoved message into a suspend callback that calls nssRemove on an NSS event
 * listener with its user, support line and agent IDs.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

private fun nssRemovedNssRemove(
    nssRemoved: NssRemoved
): suspend (XmppNssEventListener) -> Unit = {
    it.nssRemove(nssRemoved.userID, nssRemoved.supportLineID, nssRemoved.agentID)
}
