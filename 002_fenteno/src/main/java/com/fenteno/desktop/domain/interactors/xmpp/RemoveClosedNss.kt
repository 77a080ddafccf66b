/*
 * Passes a close message's user, support line and agent IDs, in that order, to the listener's
 * nssRemove.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.removeClosedNss(
    nssClose: NssClose)
{
    nssRemove(
        nssClose.userID,
        nssClose.supportLineID,
        nssClose.agentID)
}
