/*
 * Reports an NssAppointedFree message to the NSS listener's nssRemove callback with its user,
 * support line and agent IDs, mirroring how handleNssAppointedFree reports it to nssAppointed.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal suspend fun handleNssRemoveFree(
    listener: XmppNssEventListener,
    nssAppointedFree: NssAppointedFree,
) {
    listener.nssRemove(
        userId = nssAppointedFree.userID,
        supportLineID = nssAppointedFree.supportLineID,
        agentId = nssAppointedFree.agentID
    )
}
