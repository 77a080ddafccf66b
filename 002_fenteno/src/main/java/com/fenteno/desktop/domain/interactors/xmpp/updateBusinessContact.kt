/*
 * Notifies the business-contact update listener with the agent ID from an incoming update.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactUpdate
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate

suspend fun updateBusinessContact(
    businessContactUpdate: BusinessContactUpdate, events: XmppBusinessContactUpdate
) {
    // Only agentID is forwarded; the listener gets no other field.
    val agentID = businessContactUpdate.agentID
    events.onBusinessContactUpdate(agentID)
}
