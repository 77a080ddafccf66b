/*
 * Handles a business-contact removal by giving the removed contact's ID to the business-contact
 * listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents

suspend fun removeBusinessContact(
    businessContactRemove: BusinessContactRemove, events: XmppBusinessContactEvents
) {
    // Only contactID is read from the payload.
    val contactID = businessContactRemove.contactID
    events.onBusinessContactRemove(contactID)
}
