/*
 * Tells the specialist listener that a vendor rerouting appointed a new specialist for the client
 * agent on its support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssAppointedForVendor(reroutingVendor: ReroutingVendor): Unit = with(reroutingVendor) {
    nssAppointed(clientAgentID, supportLineID, newSpecialistAgentID)
}
