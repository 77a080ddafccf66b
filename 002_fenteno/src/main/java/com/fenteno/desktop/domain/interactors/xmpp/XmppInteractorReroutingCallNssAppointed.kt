/*
 * Reports a specialist appointment for a call rerouting, with the to address as the appointed
 * specialist.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssAppointedForCall(reroutingCall: ReroutingCall): Unit =
    with(reroutingCall) {
        // If userID is null, to fills both the client and specialist slots.
        nssAppointed(userID ?: to, supportLineID, to)
    }
