package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssCallTimelimit
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

/**
 * Reuses the appointment callback, so a time limit registers like an appointment.
 */
suspend fun XmppNssEventListener.appointCallTimelimit(
    nssCallTimelimit: NssCallTimelimit)
{
    // The user ID is passed in the agent ID position as well.
    nssAppointed(
        nssCallTimelimit.userID,
        nssCallTimelimit.supportLineID,
        nssCallTimelimit.userID)
}
