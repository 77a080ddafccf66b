/*
 * Forwards an NssAppointed message to the NSS event listener by copying its user, agent and
 * support line IDs into the listener's nssAppointed callback.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

internal suspend fun handleNssAppointed(
    listener: XmppNssEventListener,
    nssAppointed: NssAppointed,
) {
    listener.nssAppointed(
        userId = nssAppointed.userID,
        agentId = nssAppointed.agentID,
        supportLineID = nssAppointed.supportLineID
    )
}
