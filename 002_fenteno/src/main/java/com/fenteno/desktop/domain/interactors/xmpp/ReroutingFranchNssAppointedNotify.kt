/*
 * Reports the newly appointed specialist from a rerouting payload, passing the client agent ID,
 * support line ID and new specialist agent ID in that order.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.notifyRerouteFranchNssAppointed(reroutingFranch: ReroutingFranch) {
    nssAppointed(reroutingFranch.clientAgentID,reroutingFranch.supportLineID,reroutingFranch.newSpecialistAgentID)
}
