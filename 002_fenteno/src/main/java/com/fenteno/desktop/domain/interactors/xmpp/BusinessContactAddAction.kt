/*
 * Holds one business contact ID and, when invoked with a listener, tells that listener the contact
 * was added.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents

internal class BusinessContactAddAction(
    private val businessContactId: String
) : suspend (XmppBusinessContactEvents) -> Unit {

    override suspend fun invoke(listener: XmppBusinessContactEvents) {
        listener.onBusinessContactAdd(businessContactId)
    }
}
