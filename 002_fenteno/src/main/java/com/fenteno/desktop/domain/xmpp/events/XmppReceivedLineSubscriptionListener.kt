/*
 * Add, update and delete callbacks for line subscriptions, keyed by support line ID and
 * SubscriptionState.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.app.enums.SubscriptionState

interface XmppReceivedLineSubscriptionListener : XmppEventListener {
    suspend fun onAddLineSubscription(supportLineID: String, subscriptionState: SubscriptionState)
    suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState)
    /**
     * Overrides inherit the false default for isFake and cannot declare a default of their own.
     */
    suspend fun onDeleteLineSubscription(supportLineID: String, subscriptionState: SubscriptionState, isFake : Boolean = false)
}
