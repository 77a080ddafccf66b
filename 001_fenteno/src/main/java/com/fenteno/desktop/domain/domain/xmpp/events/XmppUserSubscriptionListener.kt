/*
 * Paired suspending callbacks reporting a user's subscription being added to or deleted from a
 * support line.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppUserSubscriptionListener : XmppEventListener {
    suspend fun onAddClientUserSubscription(supportLineID: String, userId: String)
    suspend fun onDeleteClientUserSubscription(supportLineID: String, userId: String)
}
