/*
 * A single suspend callback reporting that a business contact, identified by a string, was
 * updated.
 */
package com.fenteno.desktop.domain.xmpp.events.bussinescontact

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppBusinessContactUpdate : XmppEventListener {
    suspend fun onBusinessContactUpdate(businessContactId: String)
}
