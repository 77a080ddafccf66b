/*
 * Reports an NssAppointedFree message to the NSS listener through the same nssAppointed callback
 * that handleNssAppointed uses, passing its user, support line and agent IDs.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal suspend fun handleNssAppointedFree(
    listener: XmppNssEventListener,
    nssAppointedFree: NssAppointedFree,
) {
    listener.nssAppointed(
        userId = nssAppointedFree.userID,
        supportLineID = nssAppointedFree.supportLineID,
        agentId = nssAppointedFree.agentID
    )
}
