/*
 * Single suspending callback for an update to one business contact, by ID.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppBusinessContactUpdate : XmppEventListener {
    suspend fun onBusinessContactUpdate(businessContactId: String)
}
