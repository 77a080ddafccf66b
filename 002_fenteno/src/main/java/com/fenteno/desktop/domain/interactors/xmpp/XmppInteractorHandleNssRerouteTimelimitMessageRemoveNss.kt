/*
 * Turns an NssRerouteTimelimit message into a suspend callback that calls nssRemove on an NSS
 * event listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssRerouteTimelimit
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

/**
 * The agent passed to nssRemove is the message's source agent, srcAgentID, not a destination
 * agent.
 */
private fun nssRerouteTimelimitRemove(
    nssRerouteTimelimit: NssRerouteTimelimit
): suspend (XmppNssEventListener) -> Unit = {
    it.nssRemove(
        nssRerouteTimelimit.userID,
        nssRerouteTimelimit.supportLineID,
        nssRerouteTimelimit.srcAgentID
    )
}
