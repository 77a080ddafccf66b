/*
 * Reports the removal of the current specialist from a rerouting payload, passing the client agent
 * ID, support line ID and current specialist agent ID in that order.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.notifyRerouteFranchNssRemove(reroutingFranch: ReroutingFranch) {
    nssRemove(reroutingFranch.clientAgentID,reroutingFranch.supportLineID,reroutingFranch.currentSpecialistAgentID)
}
