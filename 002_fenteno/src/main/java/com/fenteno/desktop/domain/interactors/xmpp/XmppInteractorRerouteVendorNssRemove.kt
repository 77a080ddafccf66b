/*
 * Tells the specialist listener to remove the rerouting's current specialist from the client agent
 * on its support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssRemoveForVendor(reroutingVendor: ReroutingVendor): Unit = with(reroutingVendor) {
    nssRemove(clientAgentID, supportLineID, currentSpecialistAgentID)
}
