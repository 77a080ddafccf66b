/*
 * Suspend callbacks for adding and deleting a user's subscription under a support line, each given
 * the support line and user identifiers.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppUserSubscriptionListener : XmppEventListener {
    suspend fun onAddClientUserSubscription(supportLineID: String, userId: String)
    suspend fun onDeleteClientUserSubscription(supportLineID: String, userId: String)
}
