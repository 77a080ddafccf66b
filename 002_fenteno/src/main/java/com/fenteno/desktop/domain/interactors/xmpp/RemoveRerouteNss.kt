/*
 * Calls nssRemove on the listener for a reroute, naming it by client agent, receiving support line
 * and current specialist agent.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.removeRerouteNss(
    reroutingOtherSupportLine: ReroutingOtherSupportLine,
) {
    nssRemove(
        userId = reroutingOtherSupportLine.clientAgentID,
        supportLineID = reroutingOtherSupportLine.messageReceiverSupportLineID,
        agentId = reroutingOtherSupportLine.currentSpecialistAgentID
    )
}
