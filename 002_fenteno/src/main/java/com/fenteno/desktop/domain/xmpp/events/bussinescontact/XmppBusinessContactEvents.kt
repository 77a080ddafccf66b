/*
 * Extends the update callback with suspend hooks for business contact changes: remove, add,
 * accept, cancel, hide and removal by the other side. Every hook takes only the contact's string
 * identifier, and implementers must also provide the inherited onBusinessContactUpdate.
 */
package com.fenteno.desktop.domain.xmpp.events.bussinescontact

interface XmppBusinessContactEvents: XmppBusinessContactUpdate {
    suspend fun onBusinessContactRemove(businessContactId: String)

    suspend fun onBusinessContactAdd(businessContactId: String)
    suspend fun onBusinessContactAccept(businessContactId: String)
    suspend fun onBusinessContactCancel(businessContactId: String)
    suspend fun onBusinessContactHide(businessContactId: String)
    suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String)
}
