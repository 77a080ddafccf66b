/*
 * Reports a business-contact removal to the listener's other-side handler, keyed by agent ID.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents

suspend fun removeBusinessContactByOtherSide(
    businessContactRemove: BusinessContactRemove, events: XmppBusinessContactEvents
) {
    // Reads agentID rather than contactID from the BusinessContactRemove payload.
    val agentID = businessContactRemove.agentID
    events.onBusinessContactRemoveByOtherSide(agentID)
}
