/*
 * Suspending callbacks for business-contact lifecycle events, keyed by contact ID. Through
 * XmppBusinessContactUpdate, implementers must also handle onBusinessContactUpdate, while
 * update-only listeners can implement that parent alone.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact

interface XmppBusinessContactEvents : XmppBusinessContactUpdate {
    suspend fun onBusinessContactRemove(businessContactId: String)
    suspend fun onBusinessContactAdd(businessContactId: String)
    suspend fun onBusinessContactAccept(businessContactId: String)
    suspend fun onBusinessContactCancel(businessContactId: String)
    suspend fun onBusinessContactHide(businessContactId: String)
    suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String)
}
