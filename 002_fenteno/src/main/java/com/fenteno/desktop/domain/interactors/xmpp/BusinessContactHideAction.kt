/*
 * Adapts a received hide message into a suspend function that tells a business contact listener to
 * hide a contact.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents

internal class BusinessContactHideAction(
    private val businessContactHide: BusinessContactHide
) : suspend (XmppBusinessContactEvents) -> Unit {

    override suspend fun invoke(listener: XmppBusinessContactEvents) {
        // The contact ID is the only value read from the hide message.
        listener.onBusinessContactHide(businessContactHide.contactID)
    }
}
