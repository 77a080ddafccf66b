/*
 * Reports a repeated specialist appointment for a call rerouting, with the same arguments as the
 * first appointment.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

suspend fun XmppNssEventListener.nssAppointedForCallAgain(reroutingCall: ReroutingCall): Unit =
    with(reroutingCall) {
        nssAppointed(userID ?: to, supportLineID, to)
    }
